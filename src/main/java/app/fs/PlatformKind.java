package app.fs;

/**
 * The kind of platform; the native loaders pick their libraries by it.
 */
public final class PlatformKind {

    public static final PlatformKind LINUX = new PlatformKind(2);

    private final int kind;

    private PlatformKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
