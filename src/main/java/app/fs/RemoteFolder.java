/*
 * A storage-service folder that caches its list of children and makes changes through fs.service,
 * passing every item the service returns through fs.item so the filesystem keeps one object per
 * identifier. The cache is a volatile list replaced whole by loadChildren and set to null by
 * forgetChildren, which RemoteFilesystem calls when items appear or move. countChildren and
 * getChildren use the cache when present, while findChild and listChildren always reload. delete
 * and transfer check their arguments at once and return a Job that makes the service calls when
 * run.
 */
package app.fs;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the storage service: its children, and the changes made through it (new folders
 * and files, rename, delete to the recycle bin, copy and move into it).
 */
public class RemoteFolder extends RemoteItemBase {

    /**
     * Null before the first read and after forgetChildren.
     */
    private volatile List<RemoteItemBase> children;

    protected RemoteFolder(RemoteFilesystem fs, StorageService.Item data) {
        super(fs, data);
    }

    public RemoteFolder loadFolder(int timeout) {
        load(timeout);
        return this;
    }

    /** Reads the children from the service; countChildren counts what was read last. */
    public List<RemoteItemBase> loadChildren(int timeout) {
        List<RemoteItemBase> l = new ArrayList<RemoteItemBase>();
        try {
            for (StorageService.Item child : fs.service.list(fs.session, data.id())) {
                // fs.item reuses the existing object for a known identifier and updates its data,
                // so children are the same objects resolve returns.
                l.add(fs.item(child));
            }
        } catch (ItemException e) {
            throw new BackupException(e);
        }
        // Assigned after the loop: fs.item clears this folder's cache when it meets a new child,
        // and an earlier write would be lost to that clear.
        children = l;
        return l;
    }

    private List<RemoteItemBase> children(boolean refresh) {
        // The volatile field is read once so a concurrent forgetChildren between the check and the
        // return cannot yield null.
        List<RemoteItemBase> l = children;
        return refresh || l == null ? loadChildren(0) : l;
    }

    void forgetChildren() {
        children = null;
    }

    public int countChildren() {
        // Uses the cached list when present, so the count can lag behind the service until the
        // next reload.
        return children(false).size();
    }

    public List<RemoteItemBase> getChildren(boolean refresh, ItemFilterRule filter) {
        List<RemoteItemBase> l = new ArrayList<RemoteItemBase>();
        for (RemoteItemBase child : children(refresh)) {
            if (filter.accepts(child)) {
                l.add(child);
            }
        }
        return l;
    }

    /** The children as entries, read anew; hidden ones only when asked. */
    public List<ItemSpec> listChildren(boolean includeHidden, boolean refreshEach, int timeout) {
        List<ItemSpec> l = new ArrayList<ItemSpec>();
        // Always reloads the list; the timeout applies only to each child's own load when
        // refreshEach is set.
        for (RemoteItemBase child : children(true)) {
            if (includeHidden || !child.isHidden()) {
                if (refreshEach) {
                    child.load(timeout);
                }
                l.add(new ItemSpecImpl(child));
            }
        }
        return l;
    }

    /** The child of that name read from the service, or null. */
    public RemoteItemBase findChild(FsContainer name) {
        // Reloads on every call; resolve calls this once per segment after the first, so a path of
        // three segments lists two folders. Names must match exactly, with no case folding.
        for (RemoteItemBase child : children(true)) {
            if (child.getNameString().equals(name.getName())) {
                return child;
            }
        }
        return null;
    }

    public RemoteFolder createFolder(FsContainer name)
            throws RelativePathException, NotFoundException, NotAllowedException, AccessException {
        return (RemoteFolder) create(name, true);
    }

    public RemoteFile createFile(FsContainer name)
            throws RelativePathException, NotFoundException, NotAllowedException, AccessException {
        return (RemoteFile) create(name, false);
    }

    private RemoteItemBase create(FsContainer name, boolean folder)
            throws RelativePathException, NotFoundException, NotAllowedException, AccessException {
        // Invalid names are refused before any service call.
        if (!name.isNormalized()) {
            throw new RelativePathException("not a valid name: " + name);
        }
        return fs.item(fs.service.create(fs.session, data.id(), name.getName(), folder));
    }

    /** Renames the item, which stays in this folder. */
    public void rename(RemoteItemBase item, FsContainer name, Action action)
            throws RelativePathException, NotAllowedException, ObjectFailureException, AccessException {
        if (!name.isNormalized()) {
            throw new RelativePathException("not a valid name: " + name);
        }
        try {
            // A move into this same folder under a new name is the rename; an unknown item becomes
            // ObjectFailureException.
            fs.item(fs.service.move(fs.session, item.data.id(), data.id(), name.getName()));
        } catch (NotFoundException e) {
            throw new ObjectFailureException(e);
        }
    }

    /**
     * Deletes children of this folder into the recycle bin.
     */
    public Job delete(boolean recycle, ItemSpec... specs) throws NotAllowedException, AccessException {
        for (ItemSpec spec : specs) {
            // All items are checked before the job exists, so one item from another folder refuses
            // the whole request.
            if (!data.id().equals(spec.getItem().data.parent())) {
                throw new NotAllowedException(spec.getItem().getNameString() + " is not in " + getNameString());
            }
        }
        // Nothing is deleted until the Job runs; each item is then reloaded so its object holds
        // the service's data after the delete.
        return new Job("delete", () -> {
            for (ItemSpec spec : specs) {
                String id = spec.getItem().data.id();
                fs.service.delete(fs.session, id);
                spec.getItem().load(0);
            }
        });
    }

    /**
     * Copies or moves the items into this folder, under the given names (null keeps each item's
     * own name). Names are checked at once; the items are transferred by the returned job.
     */
    public Job transfer(TransferOptions options, TransferType type, TransferPolicy policy,
            FsContainer[] names, ItemSpec[] specs)
            throws NotAllowedException, ObjectFailureException, ReadOnlyException, EventException,
            AccessException {
        if (names != null && names.length != specs.length) {
            throw new EventException(names.length + " names for " + specs.length + " items");
        }
        // A folder without a parent is accepted as a target only when it is the account root.
        if (data.parent() == null && !data.id().equals(fs.account().root())) {
            throw new ReadOnlyException(getNameString() + " takes no new items");
        }
        final String[] targetNames = new String[specs.length];
        for (int i = 0; i < specs.length; i++) {
            // With names null each item keeps its own name; otherwise names[i] is the new name of
            // specs[i].
            FsContainer name = names == null ? specs[i].getItem().getItemName() : names[i];
            if (!name.isNormalized()) {
                throw new NotAllowedException("not a valid name: " + name);
            }
            try {
                // Re-reads the source to confirm it still exists; through fs.item this also
                // refreshes its data.
                fs.get(specs[i].getItem().data.id());
            } catch (NotFoundException e) {
                throw new ObjectFailureException(e);
            }
            policy.check(this, name);
            targetNames[i] = name.getName();
        }
        // The job is named after the type in lower case, e.g. COPY gives "copy".
        return new Job(type.name().toLowerCase(), () -> {
            for (int i = 0; i < specs.length; i++) {
                String id = specs[i].getItem().data.id();
                // COPY copies and any other type moves; fs.item then clears the cached children of
                // the new parent and, for a move, of the old one too.
                fs.item(type == TransferType.COPY
                        ? fs.service.copy(fs.session, id, data.id(), targetNames[i])
                        : fs.service.move(fs.session, id, data.id(), targetNames[i]));
            }
        });
    }

    /** The name of the account this folder belongs to. */
    public String getUserName() {
        try {
            // fs.account caches the account, so after the first read this makes no service call.
            return fs.account().name();
        } catch (AccessException e) {
            throw new BackupException(e);
        }
    }

    public String getDisplayName() {
        try {
            return fs.account().displayName();
        } catch (AccessException e) {
            throw new BackupException(e);
        }
    }
}
