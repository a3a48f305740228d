/*
 * Builds a virtual root whose top-level entries are the mounted account's own files, any mounted
 * content providers, and friends and groups folders that exist only while they have children. Each
 * file operation is routed to the FileSystemRef owning the path, and paths whose first segment is
 * no root entry go to the mounts context. The lock guards the account roots, the child counts and
 * the shared-roots cache; change notifications are collected inside it and sent after release.
 * Nothing is refreshed until mountAccount sets the account roots, and unmountAll clears them
 * again.
 */
package app.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileSystemIntegrator to use in the file system integrator facade. Holds
 * references to the root content and the mounts.
 * <p>
 * Takes care of filters and exclusions etc.
 */
public class MountManager {

	static final Logger log = LoggerFactory.getLogger(MountManager.class);

	/**
	 * The empty path, used as the root and as the base of the friends and groups paths.
	 */
	static final FsPath rootPath = new FsPath();

	private FileSystemContext mounts;
	private NodeFactory nodeFactory;
	private final RootContent rootContent;

	private final Object lock = new Object();

	private SharedFolderNode myFilesRoot;

	private SharedFolderNode friendsRoot;

	private SharedFolderNode groupsRoot;

	/**
	 * Child count of the friends root at the last refresh; zero means the friends folder is not in
	 * the root content.
	 */
	private int friendCount;

	private int groupCount;

	/**
	 * Cache of the roots whose storage getSpace sums; null means it must be rebuilt.
	 */
	@Nullable
	private Set<SharedRoot> sharedRoots;

	/**
	 * Raised on each invalidation of sharedRoots, so a refresh that began before it does not write
	 * back its outdated set.
	 */
	private int sharedRootsInvalidations;

	private final ChangeListener listener;

	/**
	 * Creates a manager with the default timeout and no listener.
	 */
	public MountManager() {
		// The mounts context gets a default timeout of 3000 milliseconds.
		this(3000L, null);
	}

	/**
	 * Example: with a provider mounted under Docs, the path Docs/a/b resolves to that provider's
	 * ref, while Other/x with no root entry named Other resolves to mounts.
	 */
	private FileSystemRef resolveProvider(FsPath path) {
		if (path.isRoot())
			return rootContent.getFileSystemRef();
		ContentNode node = rootContent.getContent(path.getFirstContainer());
		if (node == null)
			return mounts;
		return node.getFileSystemRef();
	}

	MountManager(long defaultTimeoutMs, ChangeListener listener) {
		this.mounts = new FileSystemContext(AppContext.get().getStore(),
				defaultTimeoutMs);
		this.rootContent = new RootContent();
		this.nodeFactory = new NodeFactory(rootContent);
		this.listener = listener;
		
	}

	/**
	 * Adds all "real" contacts and groups associated with the account to the
	 * provider root
	 */
	final void refreshFriendsAndGroups() {
		ChangeType friendsChange = null;
		FsPath friendsPath = null;
		ChangeType groupsChange = null;
		FsPath groupsPath = null;

		synchronized (lock) {
			// Before mountAccount, or after unmountAll, there are no roots to count, so nothing
			// happens.
			if (myFilesRoot == null)
				return;
			try {
				// Check if the friends folder has to be added or removed
				try {
					FsContainer friendsContainer = SpecialFolder.MY_FRIENDS
							.getContainer();
					// Example: count 3 with friendCount 0 adds the folder (ADDED); count 0 with
					// friendCount 3 removes it (REMOVED); count 5 with friendCount 3 only updates
					// friendCount and the path, and since the change stays null no notification
					// follows.
					int count = friendsRoot.countChildren();
					if (count > 0 && friendCount == 0) {
						rootContent.add(friendsContainer, friendsRoot, true);
						friendsChange = ChangeType.ADDED;
					} else if (count == 0 && friendCount > 0) {
						rootContent.remove(friendsContainer);
						friendsChange = ChangeType.REMOVED;
					}
					if (friendCount != count) {
						friendsPath = new FsPath(rootPath, friendsContainer);
						friendCount = count;
					}
				} catch (BackupException e) {
					MountManager.log.warn("Could not get list of contacts.", e);
				}
				try {
					// Check of the groups folder has to be added or removed.
					FsContainer groupsContainer = SpecialFolder.MY_GROUPS
							.getContainer();
					int count = groupsRoot.countChildren();
					if (count > 0 && groupCount == 0) {
						rootContent.add(groupsContainer, groupsRoot, true);
						groupsChange = ChangeType.ADDED;
					} else if (count == 0 && groupCount > 0) {
						rootContent.remove(groupsContainer);
						groupsChange = ChangeType.REMOVED;
					}
					if (groupCount != count) {
						groupsPath = new FsPath(rootPath, groupsContainer);
						groupCount = count;
						// Only a change in the groups count invalidates the cache, because
						// refreshSharedRoots builds it from the groups root's children; the
						// counter lets an ongoing rebuild notice this.
						sharedRoots = null; // Invalidate shared groups/contacts
											// cache;
						sharedRootsInvalidations++;
					}
				} catch (BackupException e) {
					MountManager.log.warn("Could not get list of groups.", e);
				}
			} catch (AbortException e) {
				// Shutdown already in progress, nothing more to check.
			}
		}

		// The root is reported MODIFIED first, and only when a top-level folder was added or
		// removed.
		if (listener != null) {
			// notify about changes after synchronisation
			if (friendsChange != null || groupsChange != null)
				listener.onChange(rootPath, ChangeType.MODIFIED);
			notifyChange(listener, friendsChange, friendsPath);
			notifyChange(listener, groupsChange, groupsPath);
		}
	}

	/**
	 * After informing the listener, the path is mapped to a local file, which the config source is
	 * told was added or, for REMOVED, removed.
	 */
	private void notifyChange(ChangeListener listener, ChangeType change,
			FsPath path) {
		if (change == null || path == null)
			return;

		listener.onChange(path, change);
		String localPath = AppConfig.getServices().getRegistry()
				.getService(LocalPathResolver.class).getResolver()
				.toLocalPath(path);

		if (change == ChangeType.REMOVED)
			AppConfig.getServices().getRegistry()
					.getService(ConfigSource.class)
					.onFileRemoved(new File(localPath));
		else
			AppConfig.getServices().getRegistry()
					.getService(ConfigSource.class)
					.onFileAdded(new File(localPath));
	}

	/**
	 * Snapshots the cache, the counter and the groups children under the lock, builds the set
	 * outside it, and writes it back only if no invalidation happened meanwhile. The set holds the
	 * session's account plus one shared root per distinct account among shared-root group
	 * children. A backup, IO or abort failure leaves the cache unchanged.
	 */
	private void refreshSharedRoots() {
		try {
			// Cached?
			Set<SharedRoot> cached;
			int invalidations;
			Collection<NodeItem> children = Collections.emptyList();
			synchronized (lock) {
				cached = sharedRoots;
				invalidations = sharedRootsInvalidations;
				if (groupsRoot != null)
					children = groupsRoot.getChildren();
			}
			if (cached == null) {
				// Null or invalidated, refresh
				Set<SharedRoot> roots = new HashSet<SharedRoot>();
				Account account = ServiceRegistry.getCurrent().getSession()
						.getRoot();
				roots.add(account);
				Set<AccountKey> alreadySeen = new HashSet<AccountKey>();
				for (NodeItem node : children) {
					if (!(node instanceof RemoteItem))
						continue;
					RemoteItemBase delegate = ((RemoteItem) node).getItem();
					if (!(delegate instanceof SharedRemoteItem))
						continue;
					SharedRemoteItem remote = (SharedRemoteItem) delegate;
					if (!remote.isSharedRoot())
						continue;
					Account remoteAccount = (Account) remote.getRoot()
							.getAccount();
					AccountKey key = remoteAccount.getAccountKey();
					// Two groups owned by the same account add a single root, keyed by its account
					// key.
					if (alreadySeen.contains(key)) {
						continue;
					}
					SharedRoot shared = remote.getRoot();
					roots.add(shared);
					alreadySeen.add(key);
				}

				// Write back to cache, unless it was invalidated meanwhile
				synchronized (lock) {
					if (invalidations == sharedRootsInvalidations)
						sharedRoots = roots;
				}
			}
		} catch (BackupException e) {
		} catch (IOException e) {
		} catch (AbortException e) {
		}
	}

	/**
	 * Returns a fixed large value when the cache is null or empty after refreshing. Otherwise it
	 * sums the shared roots, then adds the storages of each mounted shared content node, capping
	 * the running total after each addition; a total from the shared roots alone is not capped.
	 */
	private long getSpace(SpaceKind type) {
		refreshSharedRoots();
		long space;
		synchronized (lock) {
			if (sharedRoots == null || sharedRoots.size() == 0) {
				// No account available
				return 17592186044415L;
			}

			space = sumSpace(type, sharedRoots);
		}

		for (NodeItem node : rootContent.getChildren()) {
			if (!(node instanceof BaseItem<?>))
				continue;
			ContentNode delegate = ((BaseItem<?>) node).getDelegate();
			if (!(delegate instanceof SharedContentNode))
				continue;
			SharedContentNode sharedNode = (SharedContentNode) delegate;
			space = Math.min(space + sumSpace(type, sharedNode.getProvider()
					.getStorages()), 21990232555520L);
		}

		return space;
	}

	/**
	 * Negative storage values count as zero: totals of -1 and 500 sum to 500.
	 */
	private long sumSpace(SpaceKind type,
			Collection<? extends SpaceProvider> providers) {
		long total = 0;
		for (SpaceProvider root : providers) {
			if (type == SpaceKind.TOTAL)
				total += Math.max(root.getStorage().getTotalSpace(), 0);
			else
				total += Math.max(root.getStorage().getFreeSpace(), 0);
		}
		return total;
	}

	public long getTotalSpace() {
		return getSpace(SpaceKind.TOTAL);
	}

	public long getFreeSpace() {
		return getSpace(SpaceKind.FREE);
	}

	public void addFilter(ItemFilterRule rule) {
		mounts.addFilter(rule);
	}

	public void addFilter(StringMatcher rule) {
		mounts.addFilter(rule);
	}

	/**
	 * A top-level name without a root entry falls through to provider resolution; a backup failure
	 * yields null.
	 */
	public NodeItem getItem(FsPath path) {
		if (path.isRoot()) {
			return rootContent;
		} else if (path.length() == 1) {
			NodeItem item = rootContent.getChild(path.getFirstContainer());
			if (item != null)
				return item;
		}
		try {
			return resolveProvider(path).getItem(PathConverter.convert(path));
		} catch (BackupException e) {
			return null;
		}
	}

	public void createFile(FsPath newFile) throws IOException,
			RelativePathException {
		try {
			checkAccess(newFile.getParent(), AccessMode.ADD_FILE);
			checkNormalized(newFile.getLastContainer());
			resolveProvider(newFile)
					.createFile(PathConverter.convert(newFile));
		} catch (BackupException e) {
			// Backup failures map to AccessDeniedException, FileNotFoundException or a plain
			// IOException with the cause kept; the folder, move and delete operations use the same
			// mapping.
			if (e.isAccessDenied()) {
				throw (AccessDeniedException) new AccessDeniedException().initCause(e);
			}
			if (e.isNotFound()) {
				throw new FileNotFoundException();
			}
			throw (IOException) new IOException().initCause(e);
		}
	}

	/**
	 * Deeper paths have no node here, so the check passes and access is left to the provider that
	 * resolves them.
	 */
	private void checkAccess(FsPath path, AccessMode access) throws IOException {
		ContentNode node = getNodeAt(path);
		if (node != null && !access.allows(node))
			throw new AccessDeniedException();
	}

	private ContentNode getNodeAt(FsPath path) {
		if (path.isRoot())
			return rootContent;
		if (path.length() == 1)
			return rootContent.getContent(path.getFirstContainer());
		return null;
	}

	public void createFolder(FsPath newDir) throws IOException,
			RelativePathException {
		try {
			checkAccess(newDir.getParent(), AccessMode.ADD_FOLDER);
			checkNormalized(newDir.getLastContainer());
			resolveProvider(newDir).createFolder(PathConverter.convert(newDir));
		} catch (BackupException e) {
			if (e.isAccessDenied()) {
				throw (AccessDeniedException) new AccessDeniedException().initCause(e);
			}
			if (e.isNotFound()) {
				throw new FileNotFoundException();
			}
			throw (IOException) new IOException().initCause(e);
		}
	}

	public void restart() {
		mounts.restart();
	}

	public void cleanUp() {
		mounts.cleanUp();
	}

	public void moveOrCopy(FsPath oldLocation, FsPath target, boolean move)
			throws IOException, RelativePathException {
		moveOrCopy(oldLocation, target, move, new DefaultFsRequest());
	}

	public void moveOrCopy(FsPath oldLocation, FsPath target, boolean move,
			FsRequest request) throws IOException, RelativePathException {
		try {
			// A move also needs delete access on the source's parent; a copy does not.
			if (move)
				checkAccess(oldLocation.getParent(), AccessMode.DELETE);
			// The name only has to be normalized when it changes, so keeping an existing name is
			// allowed.
			if (!target.getLastContainer().equals(oldLocation.getLastContainer())) {
				checkNormalized(target.getLastContainer());
			}
			// The target parent needs file or folder access depending on the source kind; an
			// unknown source is only logged and the operation continues.
			NodeItem info = getItem(oldLocation);
			if (info instanceof SizedFileItem)
				checkAccess(target.getParent(), AccessMode.ADD_FILE);
			else if (info instanceof FolderItemInfo)
				checkAccess(target.getParent(), AccessMode.ADD_FOLDER);
			else {
				MountManager.log.error("info for {} is null.", oldLocation);
			}
			FileSystemRef targetRef = resolveProvider(target);
			// Source and target must resolve to the same ref instance; crossing providers is
			// refused as access denied.
			if (resolveProvider(oldLocation) != targetRef) {
				throw new AccessDeniedException();
			}
			targetRef.moveOrCopy(PathConverter.convert(oldLocation),
					PathConverter.convert(target), move, request);
		} catch (BackupException e) {
			if (e.isAccessDenied()) {
				throw (AccessDeniedException) new AccessDeniedException().initCause(e);
			}
			if (e.isNotFound()) {
				throw new FileNotFoundException();
			}
			throw (IOException) new IOException().initCause(e);
		}
	}

	public void delete(FsPath path) throws IOException {
		try {
			checkAccess(path.getParent(), AccessMode.DELETE);
			resolveProvider(path).delete(PathConverter.convert(path));
		} catch (BackupException e) {
			if (e.isAccessDenied()) {
				throw (AccessDeniedException) new AccessDeniedException().initCause(e);
			}
			if (e.isNotFound()) {
				throw new FileNotFoundException();
			}
			throw (IOException) new IOException().initCause(e);
		}
	}

	public ContentNode getNode(FsPath path) throws FileNotFoundException {
		if (path.isRoot())
			return rootContent;
		if (path.length() == 1) {
			ContentNode node = rootContent.getContent(path.getFirstContainer());
			if (node != null)
				return node;
		}
		try {
			return resolveProvider(path).getNode(PathConverter.convert(path));
		} catch (BackupException e) {
			// The path text becomes the message and the backup failure the cause.
			throw (FileNotFoundException) new FileNotFoundException(path
					.toString()).initCause(e);
		}
	}

	/**
	 * @return the mounts
	 */
	public Map<String, ContentNode> getMountMap() {
		return mounts.getMountMap();
	}

	/**
	 * Delegated to the node's own file system ref, a null node is ignored; addEntry and
	 * removeEntry do the same with the file's ref.
	 */
	public void addNode(ContentNode node) {
		if (node != null)
			node.getFileSystemRef().addNode(node);
	}

	public boolean isMounted() {
		return mounts.isMounted();
	}

	public void addEntry(OpenFile file) throws IOException {
		file.getFileSystemRef().addEntry(file);
	}

	public void removeEntry(OpenFile file) {
		file.getFileSystemRef().removeEntry(file);
	}

	private void checkNormalized(FsContainer name) throws RelativePathException {
		if (!name.isNormalized()) {
			throw new RelativePathException();
		}
	}

	public void mount(FsContainer name, ContentProvider provider) {
		// Replaces any entry already under this name and lists the new node among the root's
		// children.
		rootContent.add(name, new SharedContentNode(nodeFactory, provider, name),
				true);
	}

	public void unmountAll() {
		synchronized (lock) {
			MountManager.log.debug("Unmounting FSI mounts.");
			rootContent.clear();
			mounts.unmountAll();
			myFilesRoot = null;
			friendsRoot = null;
			groupsRoot = null;
			sharedRoots = null;
			sharedRootsInvalidations++;
		}
	}

	/**
	 * Mounts the given account within the provider root.
	 * 
	 * @param name
	 *            the name to mount under
	 * @param client
	 *            the client logged in to the account
	 */
	public void mountAccount(FsContainer name, final AccountClient client) {
		// Counts restart at zero, so the refresh after this block adds the friends and groups
		// folders if they already have children; only the my-files root is added here. That
		// refresh runs after the lock is released so its notifications happen outside it.
		synchronized (lock) {
			sharedRoots = null;
			sharedRootsInvalidations++;
			mounts.setAccount(client);
			myFilesRoot = new SharedFolderNode(mounts,
					SpecialFolder.MY_FILES);
			rootContent.add(name, myFilesRoot, true);
			friendsRoot = new SharedFolderNode(mounts,
					SpecialFolder.MY_FRIENDS);
			friendCount = 0;
			groupsRoot = new SharedFolderNode(mounts,
					SpecialFolder.MY_GROUPS);
			groupCount = 0;
			// The listener posts a task to the client's event bus that reruns
			// refreshFriendsAndGroups on each friendship change.
			client.getServices().getEvents()
					.addListener(new FriendshipListener(this, client));
		}
		// Resolve the existing friends and groups list.
		refreshFriendsAndGroups();
	}
}
