package app.fs;

/**
 * The identifier of a remote item. It stays the same when the item is moved or renamed, and it
 * can stand as the first segment of a path.
 */
public final class ItemReference {

    private final String id;
    private final boolean file;

    ItemReference(String id, boolean file) {
        this.id = id;
        this.file = file;
    }

    public boolean isFile() {
        return file;
    }

    public String asString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemReference && ((ItemReference) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
