/*
 * Pairs an opened content node with a read-only flag and a sequential id that appears only in its
 * toString output.
 */
package app.fs;

import java.util.concurrent.atomic.AtomicInteger;

class OpenFileHandle {
    /**
     * Shared by all handles, so getAndIncrement gives each new handle a distinct id, starting at
     * 1, even when handles are created concurrently.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id = nextId.getAndIncrement();
    private final ContentNode node;

    private final boolean readOnly;

    public OpenFileHandle(final ContentNode node, boolean readOnly) {
        this.node = node;
        this.readOnly = readOnly;
    }

    public ContentNode getNode() {
        return node;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public String toString() {
        return "FileHandle(" + this.id + ")[" + getNode() + "]";
    }
}
