package app.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mounted account's folders over the storage service: drive paths starting with the account
 * name, or with the friends or groups folder, resolve to remote items. Nodes taken with getNode are
 * counted and shared, so all handles of one open file use one cache file.
 */
public class FileSystemContext implements FileSystemRef {
	private final int timeout;
	private final List<ItemFilterRule> rules = new CopyOnWriteArrayList<ItemFilterRule>();
	private final List<StringMatcher> matchers = new CopyOnWriteArrayList<StringMatcher>();
	/** Taken nodes by drive path, with their counts. */
	private final Map<String, ContentNode> nodes = new HashMap<String, ContentNode>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private volatile AccountClient client;

	/**
	 * @param session
	 *            the session the drive serves; its logins arrive through setAccount
	 */
	public FileSystemContext(Session session, long timeoutMs) {
		this.timeout = (int) timeoutMs;
		ServiceRegistry.setCurrent(this);
	}

	/**
	 * Mounts the logged-in client's account.
	 */
	public void setAccount(AccountClient client) {
		cleanUp();
		this.client = client;
	}

	public void unmountAll() {
		cleanUp();
		client = null;
	}

	/**
	 * Drops every taken node and reads items anew from the service.
	 */
	public void restart() {
		cleanUp();
	}

	/**
	 * Stores the changes of open files, then closes and drops every taken node.
	 */
	public synchronized void cleanUp() {
		for (ContentNode node : nodes.values()) {
			if (node instanceof RemoteOpenFile) {
				try {
					((RemoteOpenFile) node).store();
				} catch (IOException e) {
					MountManager.log.warn("Could not store " + node, e);
				}
				((RemoteOpenFile) node).discard();
			}
		}
		nodes.clear();
		counts.clear();
	}

	public void addFilter(ItemFilterRule rule) {
		rules.add(rule);
	}

	public void addFilter(StringMatcher rule) {
		matchers.add(rule);
	}

	/**
	 * True while files are open.
	 */
	public synchronized boolean isMounted() {
		for (ContentNode node : nodes.values())
			if (node instanceof OpenFile)
				return true;
		return false;
	}

	public synchronized Map<String, ContentNode> getMountMap() {
		return new HashMap<String, ContentNode>(nodes);
	}

	RemoteFilesystem filesystem() {
		AccountClient c = client;
		try {
			if (c == null)
				throw new AccessException("no account mounted");
			return c.getFilesystem();
		} catch (AccessException e) {
			throw new BackupException(e);
		}
	}

	/**
	 * BackupException when no account is mounted.
	 */
	FsContainer getAccountName() {
		return new FsContainer(filesystem().getAccountRoot().getUserName());
	}

	/**
	 * The logged-in account as a shared root.
	 */
	public Account getRoot() {
		return new Account(getAccountName().getName(), filesystem());
	}

	/**
	 * The friends or groups as folders, read anew from the service.
	 */
	List<RemoteItemBase> getShared(SpecialFolder folder) {
		RemoteFilesystem fs = filesystem();
		StorageService.Account a;
		try {
			a = fs.getAccount();
		} catch (AccessException e) {
			throw new BackupException(e);
		}
		List<RemoteItemBase> l = new ArrayList<RemoteItemBase>();
		for (String name : folder == SpecialFolder.MY_FRIENDS ? a.friends() : a.groups())
			l.add(new SharedRemoteItem(fs, folder, name));
		return l;
	}

	/**
	 * The children the drive lists: the shown ones that are not hidden.
	 */
	Collection<NodeItem> list(Collection<RemoteItemBase> items) {
		Collection<NodeItem> l = new ArrayList<NodeItem>();
		for (RemoteItemBase item : items)
			if (isShown(item) && !item.isHidden())
				l.add(RemoteItem.wrap(this, item));
		return l;
	}

	Collection<NodeItem> listChildren(RemoteFolder folder) {
		if (folder instanceof SharedRemoteItem)
			return new ArrayList<NodeItem>();
		folder.loadChildren(timeout);
		return list(folder.getChildren(false, ItemFilter.ALL));
	}

	/**
	 * Filtered items do not exist for the drive; hidden ones can still be reached by name.
	 */
	boolean isShown(RemoteItemBase item) {
		for (ItemFilterRule rule : rules)
			if (!rule.accepts(item))
				return false;
		for (StringMatcher m : matchers)
			if (m.matches(item.getNameString()))
				return false;
		return true;
	}

	boolean isReadOnly(RemoteItemBase item) {
		if (AttributeFlags.isReadOnly(item))
			return true;
		for (ItemFilterRule rule : rules)
			if (!rule.isWritable(item))
				return true;
		return false;
	}

	/**
	 * The shown item at a drive path, or null.
	 */
	RemoteItemBase resolve(FsPath path) {
		if (path.isRoot() || client == null)
			return null;
		FsContainer first = path.getFirstContainer();
		RemoteItemBase item = null;
		for (SpecialFolder f : new SpecialFolder[] {SpecialFolder.MY_FRIENDS, SpecialFolder.MY_GROUPS}) {
			if (first.equals(f.getContainer())) {
				if (path.length() == 2)
					for (RemoteItemBase shared : getShared(f))
						if (shared.getItemName().equals(path.getLastContainer()))
							item = shared;
				return item != null && isShown(item) ? item : null;
			}
		}
		if (!first.equals(getAccountName()))
			return null;
		RemoteItemBase cur = filesystem().getAccountRoot();
		for (int i = 1; i < path.length() && cur != null; i++) {
			cur = cur instanceof RemoteFolder ? ((RemoteFolder) cur).findChild(path.getSegment(i)) : null;
			if (cur != null && !isShown(cur))
				cur = null;
		}
		return cur;
	}

	FsPath resolvePath(FsPath drivePath) {
		try {
			return existing(drivePath).getPath();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new BackupException(e);
		}
	}

	private RemoteItemBase existing(FsPath path) {
		RemoteItemBase item = resolve(path);
		if (item == null)
			throw new BackupException(path + " not found", new NotFoundException(path.toString()));
		return item;
	}

	/**
	 * The folder a new item goes into; it must be writable.
	 */
	private RemoteFolder writableFolder(FsPath path) throws AccessDeniedException {
		RemoteItemBase item = existing(path);
		if (!(item instanceof RemoteFolder) || isReadOnly(item))
			throw new AccessDeniedException();
		return (RemoteFolder) item;
	}

	@Override
	public NodeItem getItem(FsPath path) {
		RemoteItemBase item = resolve(path);
		return item == null ? null : RemoteItem.wrap(this, item);
	}

	@Override
	public synchronized ContentNode getNode(FsPath path) throws FileNotFoundException {
		String key = path.toString();
		ContentNode node = nodes.get(key);
		if (node == null) {
			RemoteItemBase item = resolve(path);
			if (item instanceof RemoteFolder)
				node = new RemoteFolderNode(this, (RemoteFolder) item);
			else if (item instanceof RemoteFile)
				node = new RemoteOpenFile(this, (RemoteFile) item);
			else
				throw new FileNotFoundException(key);
			nodes.put(key, node);
		}
		counts.merge(key, 1, Integer::sum);
		return node;
	}

	/**
	 * Hands back a node; the last hand-back drops it (an open file's cache goes).
	 */
	@Override
	public synchronized void addNode(ContentNode node) {
		for (Map.Entry<String, ContentNode> e : nodes.entrySet()) {
			if (e.getValue() == node) {
				String key = e.getKey();
				if (counts.merge(key, -1, Integer::sum) <= 0) {
					nodes.remove(key);
					counts.remove(key);
					if (node instanceof RemoteOpenFile)
						((RemoteOpenFile) node).discard();
				}
				return;
			}
		}
	}

	@Override
	public void createFile(FsPath path) throws IOException, RelativePathException {
		try {
			writableFolder(path.getParent()).createFile(path.getLastContainer());
		} catch (StorageException e) {
			throw new NoSpaceException(e);
		} catch (ItemException e) {
			throw new BackupException(e);
		}
	}

	@Override
	public void createFolder(FsPath path) throws IOException, RelativePathException {
		try {
			writableFolder(path.getParent()).createFolder(path.getLastContainer());
		} catch (StorageException e) {
			throw new NoSpaceException(e);
		} catch (ItemException e) {
			throw new BackupException(e);
		}
	}

	/**
	 * An existing target is replaced only when the request allows it; otherwise
	 * AlreadyExistsException.
	 */
	@Override
	public void moveOrCopy(FsPath from, FsPath to, boolean move, FsRequest request)
			throws IOException, RelativePathException {
		RemoteItemBase item = existing(from);
		RemoteFolder target = writableFolder(to.getParent());
		if (move && isReadOnly(item))
			throw new AccessDeniedException();
		RemoteItemBase old = resolve(to);
		if (old == item)
			return;
		try {
			if (old != null) {
				if (!request.isReplace())
					throw new AlreadyExistsException(to + " exists");
				if (old instanceof RemoteFolder && ((RemoteFolder) old).countChildren() > 0)
					throw new NotAllowedException(to + " is not empty");
				delete(to);
			}
			FsContainer name = to.getLastContainer();
			if (move && item.getParent() == target) {
				target.rename(item, name, Action.EXECUTE);
			} else {
				target.transfer(new TransferOptions(new TransferState()), move ? TransferType.MOVE : TransferType.COPY,
						new TransferPolicy(), new FsContainer[] {name}, new ItemSpec[] {new ItemSpecImpl(item)})
						.waitFor();
			}
		} catch (AlreadyExistsException e) {
			throw e;
		} catch (StorageException e) {
			throw new NoSpaceException(e);
		} catch (ItemException e) {
			throw new BackupException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException();
		}
	}

	/**
	 * Moves the item into the recycle bin.
	 */
	@Override
	public void delete(FsPath path) throws IOException {
		RemoteItemBase item = existing(path);
		RemoteFolder parent = item.getParent();
		if (parent == null || isReadOnly(item) || isReadOnly(parent))
			throw new AccessDeniedException();
		try {
			parent.delete(true, new ItemSpecImpl(item)).waitFor();
		} catch (ItemException e) {
			throw new BackupException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException();
		}
	}

	@Override
	public void addEntry(OpenFile file) throws IOException {
		((RemoteOpenFile) file).store();
	}

	@Override
	public void removeEntry(OpenFile file) {
		file.close();
	}

	/**
	 * A new cache file for an open file's contents.
	 */
	File createCacheFile() throws IOException {
		return File.createTempFile("lanladex", ".open");
	}
}
