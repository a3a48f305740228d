package app.fs;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in account's items as seen through the storage service. Each item has one object
 * here (kept by identifier), so getParent and resolve give the same object for the same folder.
 */
public class RemoteFilesystem {

    final StorageService service;
    final String session;
    private final AccountClient client;
    private final Map<String, RemoteItemBase> items = new HashMap<String, RemoteItemBase>();
    private StorageService.Account account;

    RemoteFilesystem(AccountClient client, StorageService service, String session) {
        this.client = client;
        this.service = service;
        this.session = session;
    }

    /**
     * The account as the service has it now (space, friends, groups). A change in the friends or
     * groups is told to the client's observers.
     */
    public StorageService.Account getAccount() throws AccessException {
        StorageService.Account a = service.getAccount(session);
        StorageService.Account old;
        synchronized (this) {
            old = account;
            account = a;
        }
        if (old != null && !(old.friends().equals(a.friends()) && old.groups().equals(a.groups()))) {
            client.fireChanged();
        }
        return a;
    }

    synchronized StorageService.Account account() throws AccessException {
        if (account == null) {
            account = service.getAccount(session);
        }
        return account;
    }

    public RemoteFolder getAccountRoot() {
        try {
            return (RemoteFolder) get(account().root());
        } catch (ItemException e) {
            throw new BackupException("cannot read the account root", e);
        }
    }

    /** The folder deleted items are moved to. */
    public RemoteFolder getRecycleBin() {
        try {
            return (RemoteFolder) get(account().bin());
        } catch (ItemException e) {
            throw new BackupException("cannot read the recycle bin", e);
        }
    }

    /**
     * The first segment is the account name or an item identifier, the others are names of
     * children. With refresh the item found is read again from the service.
     */
    public RemoteItemBase resolve(FsPath path, boolean refresh)
            throws NotFoundException, AccessException, RelativePathException {
        if (path.isRoot()) {
            throw new RelativePathException("empty path");
        }
        String first = path.getFirstContainer().getName();
        RemoteItemBase cur = first.equals(account().name()) ? getAccountRoot() : get(first);
        for (int i = 1; i < path.length(); i++) {
            RemoteItemBase child = cur instanceof RemoteFolder
                    ? ((RemoteFolder) cur).findChild(path.getSegment(i)) : null;
            if (child == null) {
                throw new NotFoundException(path + " not found");
            }
            cur = child;
        }
        if (refresh) {
            cur.load(0);
        }
        return cur;
    }

    /** Reads the item from the service into its one object. */
    RemoteItemBase get(String id) throws AccessException, NotFoundException {
        return item(service.getItem(session, id));
    }

    synchronized RemoteItemBase item(StorageService.Item data) {
        RemoteItemBase item = items.get(data.id());
        if (item == null) {
            item = data.folder() ? new RemoteFolder(this, data) : new RemoteFile(this, data);
            items.put(data.id(), item);
            forgetChildren(data.parent());
        } else {
            if (!java.util.Objects.equals(item.data.parent(), data.parent())) {
                // moved: both folders' children read last are stale
                forgetChildren(item.data.parent());
                forgetChildren(data.parent());
            }
            item.data = data;
        }
        return item;
    }

    private void forgetChildren(String folderId) {
        RemoteItemBase folder = folderId == null ? null : items.get(folderId);
        if (folder instanceof RemoteFolder) {
            ((RemoteFolder) folder).forgetChildren();
        }
    }
}
