package app.fs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Raw copy of length bytes taken from a buffer, stored with the given hash and level.
 */
public class UnknownData {

    public byte[] data;
    public int level = 0;
    public int hash;
    public boolean complete;

    /**
     * @param bb         Buffer to read from.
     * @param length     Number of bytes to read.
     * @param hash       Hash.
     * @param level      Level to store.
     */
    public UnknownData(ByteBuffer bb, int length, int hash, int level) {
        try {
            // A negative length throws NegativeArraySizeException, which the RuntimeException
            // catch handles. Fewer remaining bytes than length raises BufferUnderflowException,
            // and the buffer position stays unchanged.
            this.data = new byte[length];
            bb.get(this.data);
            // level and hash are set only after the bytes have been read.
            this.level = level;
            this.hash = hash;
        } catch (BufferUnderflowException e) {
            throw new FactoryException("Could not read unknown: " + bb + ", " +
                    length + ", " + hash + ", " + level + ", " +
                    Messages.describe(bb) + " (buffer underflow)");
        } catch (RuntimeException re) {
            throw new FactoryException("Could not read unknown: " + bb + ", " +
                    length + ", " + hash + ", " + level + ", " +
                    Messages.describe(bb));
        }
    }

}
