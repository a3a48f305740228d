package app.fs;

/**
 * The blocks of a file of a given size: their count and each block's length.
 */
public class BlockMap {

    private final long size;
    private final int blockSize;

    public BlockMap(long size, int layout, int blockSize) {
        if (layout != BlockSpec.FIXED) {
            throw new IllegalArgumentException("unknown block layout " + layout);
        }
        this.size = size;
        this.blockSize = blockSize;
    }

    public int getBlockCount() {
        return (int) ((size + blockSize - 1) / blockSize);
    }

    /** The nominal size, except for a shorter last block. */
    public int getBlockLength(int blockNr) {
        return (int) Math.min(blockSize, size - (long) blockNr * blockSize);
    }

    public int getBlockSize() {
        return blockSize;
    }

}
