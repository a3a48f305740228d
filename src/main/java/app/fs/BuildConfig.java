package app.fs;

/**
 * Build switches.
 */
public final class BuildConfig {

    /** When true, the native libraries are loaded by the launcher and the JNI classes load none. */
    public static final boolean libsPreloaded = false;

    private BuildConfig() {
    }
}
