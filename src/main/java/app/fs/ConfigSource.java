package app.fs;

import java.io.File;

/**
 * Settings the platform decides, and local files the desktop should hear about.
 */
public interface ConfigSource {
    public boolean isWatcherEnabled();
    public void onFileAdded(File aFile);
    public void onFileChanged(File aFile);
    public void onFileRemoved(File aFile);
}
