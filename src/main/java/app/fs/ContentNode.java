package app.fs;

import java.io.IOException;

/**
 * Represents the content of a file system entry.
 */
public interface ContentNode extends FileInfo {

    /**
     * Set the last modification time of the file system entry (item or
     * content).
     * 
     * @param lastModified
     *            the lastModified to set
     */
    public abstract void setLastModified(long lastModified) throws IOException;

    /**
     * Ref that carries out operations on this node; MountManager routes node and open-file
     * bookkeeping through it.
     */
    public abstract FileSystemRef getFileSystemRef();

}
