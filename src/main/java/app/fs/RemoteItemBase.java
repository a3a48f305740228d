package app.fs;

/**
 * A file or folder of the storage service. Reads return what was last loaded; failures to reach
 * the item surface as BackupException.
 */
public abstract class RemoteItemBase {

    protected final RemoteFilesystem fs;
    volatile StorageService.Item data;

    protected RemoteItemBase(RemoteFilesystem fs, StorageService.Item data) {
        this.fs = fs;
        this.data = data;
    }

    /** Reads the item again from the service. */
    public void load(int timeout) {
        try {
            fs.get(data.id());
        } catch (NotFoundException e) {
            throw new BackupException(data.name() + " is no longer there", new ObjectFailureException(e));
        } catch (AccessException e) {
            throw new BackupException(e);
        }
    }

    /** The folder holding this item; null for the account root and the recycle bin. */
    public RemoteFolder getParent() {
        String parent = data.parent();
        if (parent == null) {
            return null;
        }
        try {
            return (RemoteFolder) fs.get(parent);
        } catch (ItemException e) {
            throw new BackupException(e);
        }
    }

    /**
     * Named segments from the account name down; an item in the recycle bin starts with the bin's
     * identifier.
     */
    public FsPath getPath() throws InterruptedException {
        load(0);
        RemoteFolder parent = getParent();
        if (parent != null) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            return new FsPath(parent.getPath(), getItemName());
        }
        boolean root;
        try {
            root = data.id().equals(fs.account().root());
        } catch (AccessException e) {
            throw new BackupException(e);
        }
        return new FsPath(new FsContainer[] { root ? getItemName() : new FsContainer(data.id()) });
    }

    /** The item's name; the account root is named after the account. */
    public FsContainer getItemName() {
        return new FsContainer(data.name());
    }

    public String getNameString() {
        return data.name();
    }

    public ItemReference getReference() {
        return new ItemReference(data.id(), !data.folder());
    }

    public ItemReference getIdentifier() {
        return getReference();
    }

    public long getModificationDate() {
        return data.modified();
    }

    public long getCreationDate() {
        return data.created();
    }

    /**
     * Stores the date on the service. explicit is true when the user set the date and false when a
     * local change of the drive set it; both are stored alike.
     */
    public void setModificationDate(long date, boolean explicit) throws InterruptedException, StorageException {
        try {
            fs.item(fs.service.setModified(fs.session, data.id(), date));
        } catch (ItemException e) {
            throw new BackupException(e);
        }
    }

    /** Names starting with '.' are hidden. */
    public boolean isHidden() {
        return data.name().startsWith(".");
    }

    /** Items of the own account are not shared; shared items of other accounts override this. */
    public boolean isShared() {
        return false;
    }

    @Override
    public String toString() {
        return data.name() + " (" + data.id() + ")";
    }
}
