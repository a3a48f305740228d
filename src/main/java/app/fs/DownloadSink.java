package app.fs;

/**
 * Told about the bytes a download receives and each block it stores.
 */
public interface DownloadSink {

    /**
     * @param fromNetwork true when the bytes came over the network.
     */
    void bytesReceived(int count, boolean fromNetwork);

    void blockStored();

}
