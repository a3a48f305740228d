package app.fs;

/**
 * A path segment as LinuxPlatform.toPath builds it from a local file name; the same as FsContainer.
 */
public class Settings extends FsContainer {

    public Settings(String name) {
        super(name);
    }
}
