package app.fs;

/**
 * Simple Change Listener.
 */
public interface ChangeListener extends Callback {

    /**
     * Receives one Change per call.
     */
    public void onChange(Change change);

    /**
     * Receives the path that changed and how; MountManager reports its top-level folders so.
     */
    public void onChange(FsPath path, ChangeType type);
}
