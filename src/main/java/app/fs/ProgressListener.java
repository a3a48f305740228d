package app.fs;

/**
 * Receives progress updates.
 */
public interface ProgressListener extends Callback {

    /**
     * Called on every change of the current progress.
     *
     * @param progress the progress
     */
    public void onProgress(Progress progress, int remainingTime, boolean isComplete);
}
