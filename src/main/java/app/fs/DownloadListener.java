package app.fs;

/**
 * Follows the progress of a download.
 */
public interface DownloadListener {

    void onBytesReceived(int count);

}
