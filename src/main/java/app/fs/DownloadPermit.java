package app.fs;

/**
 * A permit to download one block, granted by {@link DownloadScheduler#acquire}.
 */
public class DownloadPermit {
}
