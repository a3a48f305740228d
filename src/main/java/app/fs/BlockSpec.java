package app.fs;

/**
 * How a file's contents are cut into blocks: the layout and the nominal block size in bytes.
 */
public class BlockSpec {

    /** Equal blocks of the nominal size from offset 0; the last one may be shorter. */
    public static final int FIXED = 0;

    private final int layout;
    private final int blockSize;

    public BlockSpec(int layout, int blockSize) {
        this.layout = layout;
        this.blockSize = blockSize;
    }

    public int getLayout() {
        return layout;
    }

    public int getBlockSize() {
        return blockSize;
    }

}
