package app.fs;

/**
 * What the service tells of a file's contents. It is its own descriptor and hash info.
 */
public class RemoteFileContent {

    private final long length;
    private final long version;
    private final String hash;

    RemoteFileContent(long length, long version, String hash) {
        this.length = length;
        this.version = version;
        this.hash = hash;
    }

    public long length() {
        return length;
    }

    /** Grows by one with each write; 0 before the first. */
    public long getVersion() {
        return version;
    }

    public RemoteFileContent getDescriptor() {
        return this;
    }

    public RemoteFileContent getHashInfo() {
        return this;
    }

    /** Hex SHA-1 of the contents. */
    public String getHash() {
        return hash;
    }
}
