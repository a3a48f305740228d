package app.fs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

/**
 * Writes downloaded blocks into a local file at their offsets and remembers which are stored.
 */
public class BlockStorage {

    private final File file;
    private final int blockSize;
    private final BitSet stored = new BitSet();
    private RandomAccessFile access;

    /** Creates (or cuts) the file to the given size. */
    public BlockStorage(File file, int blockSize, long size) throws IOException {
        this.file = file;
        this.blockSize = blockSize;
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
    }

    public synchronized boolean hasBlock(int blockNr) {
        return stored.get(blockNr);
    }

    public synchronized void open(boolean write) throws IOException {
        access = new RandomAccessFile(file, write ? "rw" : "r");
    }

    public synchronized void writeBlock(int blockNr, byte[] data) throws IOException {
        access.seek((long) blockNr * blockSize);
        access.write(data);
        stored.set(blockNr);
    }

    public synchronized void close() throws IOException {
        access.close();
        access = null;
    }

}
