package app.fs;

import fuse.Errno;
import fuse.FilesystemConstants;
import fuse.FuseDirFiller;
import fuse.FuseException;
import fuse.FuseGetattrSetter;
import fuse.FuseOpenSetter;
import fuse.FuseSizeSetter;
import fuse.FuseStatConstants;
import fuse.FuseStatfsSetter;
import fuse.XattrLister;
import fuse.XattrSupport;
import fuse.exceptions.IFuseFileSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VfsFuseAdapter implements the FUSE file system interface. It serves the
 * requests from a MountManager and keeps unix like attributes in an
 * AttributeCache.
 */
public class VfsFuseAdapter implements Errno, IFuseFileSystem {

    /**
     * Errno is implemented so its constants can be used unqualified, as EFBIG is in write.
     */
    private static final Logger log = LoggerFactory.getLogger(VfsFuseAdapter.class);

    private final MountManager store;
    private final AttributeCache attributeCache;
    private final ExtendedAttributes xattrStore;
    private final byte platform;
    private final int blockSize;
    private final PathResolver pathResolver;

    /**
     * Platform 1 adds the hidden file filters and gets errno translation in mapErrno. Platform 2
     * reports 512 byte blocks. Every other value gets 4096 byte blocks and no extra filters.
     */
    public VfsFuseAdapter(final byte platform) {
        this.platform = platform;
        this.store = new MountManager();
        // These two filters are added before the platform specific ones, so they come first in the
        // store's filter list.
        this.store.addFilter(new ReadOnlyGuard());
        this.store.addFilter(new ItemFilter());
        if (platform == 1) {
            this.store.addFilter(new HiddenFileFilter(new String[]{".DS_Store"}));
            this.store.addFilter(new HiddenFileFilter(new String[]{":e2DS_Store"}));
        }
        this.attributeCache = new AttributeCache();
        this.xattrStore = new ExtendedAttributes();
        this.pathResolver = AppConfig.getInstance().getContext().getService(PathResolver.class);

        this.blockSize = platform == 2 ? 512 : 4096;
    }

    public MountManager getStore() {
        return store;
    }

    /**
     * Change the mode of an item
     *
     *
     *
     * @param fusePath      the path to the item
     * @param mode          the mode to set
     * @return zero on success
     */
    @Override
    public int chmod(String fusePath, int mode) throws FuseException {

        // Every method that looks up a path maps RelativePathException to EINVAL, except the xattr
        // methods, which use EFAULT.
        log.debug("chmod:" + fusePath + ", mode:" + Integer.toOctalString(mode));

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final NodeItem item = this.store.getItem(path);

            if (item == null) {
                throw errnoError(Errno.ENOENT);
            }
            this.attributeCache.setMode(item, mode);
            return 0;

        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (AccessDeniedException ade) {
            throw errorFor(ade, Errno.EACCES);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Change the owner (uid) and/or group (gid) of the item to the given values
     *
     *
     * @param fusePath      the path to the item
     * @param uid           the new uid
     * @param gid           the new gid
     * @return zero on success
     */
    @Override
    public int chown(String fusePath, int uid, int gid) throws FuseException {

        log.debug("chmod: " + fusePath + ", uid: " + uid + ", gid: " + gid);
        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final NodeItem item = this.store.getItem(path);

            if (item == null) {
                throw errnoError(Errno.ENOENT);
            }

            this.attributeCache.setOwner(item, uid, gid);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (AccessDeniedException ade) {
            throw errorFor(ade, Errno.EACCES);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Stores the pending changes of a writable open file.
     *
     *
     * @param fusePath      the node path
     * @param fh            the file handle for the file
     * @return zero on success
     */
    @Override
    public int flush(String fusePath, Object fh) throws FuseException {

        log.debug("flush: " + fusePath + ", fh: " + fh);

        // A read-only handle has nothing to store but still returns 0. Anything that is not an
        // OpenFileHandle gets EBADF.
        if (fh instanceof OpenFileHandle) {
            final OpenFileHandle h = (OpenFileHandle) fh;
            if (!h.isReadOnly()) {

                // Store changes to an open file
                final ContentNode node = h.getNode();
                // Only OpenFile nodes hold changes that addEntry can persist. Other node types are
                // left alone.
                if (node instanceof OpenFile) {
                    try {
                        store.addEntry((OpenFile) node);
                    } catch (IOException ex) {
                        throw errorFor(ex, Errno.EIO);
                    }
                }
            }

            return 0;
        } else {
            throw errnoError(Errno.EBADF);
        }
    }

    /**
     * Sync content changes
     *
     *
     * @param fusePath      the path to the file to synchronize.
     * @param fh            the file handle to the file that the sync operation applies to
     * @param datasync      indicates if only data is to be synced.
     * @return zero on success
     */
    @Override
    public int fsync(String fusePath, Object fh, boolean datasync) throws FuseException {

        log.debug("fsync: " + fusePath + ", fh: " + fh);
        // A valid handle returns 0 without storing anything; stored changes come from flush and
        // release.
        if (fh instanceof OpenFileHandle) {
            return 0;

        } else {
            log.debug("fsync failed because of invalid file handle");
            throw errnoError(Errno.EBADF);
        }
    }

    /**
     * Get the attributes of a path.
     *
     *
     * @param fusePath      the file path
     * @param getattrSetter the callback that receives the attributes
     * @return zero on success
     */
    @Override
    public int getattr(String fusePath, FuseGetattrSetter getattrSetter) throws FuseException {

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final NodeItem item = this.store.getItem(path);

            if (item == null) {
                throw errnoError(Errno.ENOENT);
            } else {
                // Folders other than the root report 4096 bytes. The root reports the store's
                // total space, and sized files report their own length.
                long length = 4096l;
                if (item instanceof FolderItemInfo) {
                    if (path.isRoot()) {
                        length = this.store.getTotalSpace();
                    }
                } else if (item instanceof SizedFileItem) {
                    final SizedFileItem fi = (SizedFileItem) item;
                    length = fi.getLength();
                }

                // The link count is always 1, even for folders.
                int links = 1;

                // Milliseconds become whole seconds, truncated, and are then narrowed to int.
                int mtimeSecs = (int) (item.getLastModified() / 1000l);
                int ctimeSecs = (int) (item.getCreationTime() / 1000l);

                final FileStat cAttrs = this.attributeCache.getAttributes(item);

                log.trace("getattr, path={}, hashCode={}, mode={}, nlink={}, uid={}, gid={} size={}, t={}, birthtime={}",
                         fusePath, path.toString().hashCode(), Integer.toOctalString(cAttrs.getMode()), links, cAttrs.getUid(), cAttrs.getGid(), length, mtimeSecs, ctimeSecs);

                // Block count is the size rounded up to whole blocks
                long blocks = length / blockSize + ((length % blockSize == 0) ? 0 : 1);
                log.trace("size=" + length + ", div=" + (length / blockSize) + ", blocks=" + blocks);
                // The inode number is the hash of the path string, the same value getdir gives to
                // ".", so listings and stat results agree. The access, modification and change
                // times all come from the last modified time; the creation time goes last.
                getattrSetter.set(path.toString().hashCode(), cAttrs.getMode(), links, cAttrs.getUid(), cAttrs.getGid(), 0, length,
                        blocks, mtimeSecs, mtimeSecs, mtimeSecs, ctimeSecs);
            }
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }


    /**
     * Get a file handler for a directory
     *
     *
     * @param fusePath      the path to the directory
     * @param dir           the directory fill
     * @return zero on success
     */
    @Override
    public int getdir(String fusePath, FuseDirFiller dir) throws FuseException {

        log.debug("getdir: " + fusePath);

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            // fi may be null; it then fails the FolderNode test and yields ENOTDIR. The finally
            // block hands it back to the store either way.
            final ContentNode fi = this.store.getNode(path);
            try {
                if (fi instanceof FolderNode) {
                    // Directory type bit, plus the write bit for writable folders
                    int mode = FuseStatConstants.S_IFDIR | (fi.isReadOnly() ? 0 : 2);
                    final FolderNode fsi = (FolderNode) fi;

                    dir.add(".", path.toString().hashCode(), mode);

                    if (path.isRoot()) {
                        // The root has no parent, so ".." gets inode 0 and 16386, which is 0x4000
                        // | 2, the same mode a writable folder gets above.
                        dir.add("..", 0, 16386);
                    } else {
                        final NodeItem item = this.store.getItem(path.getParent());
                        dir.add("..", path.getParent().toString().hashCode(), modeOf(item));
                    }

                    for (NodeItem item : fsi.getChildren()) {
                        // A child that fails is logged and skipped, so one bad entry never fails
                        // the whole listing.
                        try {
                            // Construct a path relative to the current dir
                            final FsPath p = new FsPath(path, item.getName());

                            dir.add(pathResolver.toFuseName(item.getName().getName()), p.toString().hashCode(), modeOf(item));
                        } catch (FileNotFoundException fnfe) {
                            log.debug(fnfe.getMessage());
                        } catch (IOException ioe) {
                            log.debug(ioe.getMessage());
                        }
                    }

                    return 0;
                } else {
                    throw errnoError(Errno.ENOTDIR);
                }



            } catch (FileNotFoundException nnfe) {
                throw errorFor(nnfe, Errno.ENOENT);
            } finally {
                // Every node taken with getNode is handed back with addNode in a finally block,
                // even when an errno is thrown. The other methods follow the same pairing.
                this.store.addNode(fi);
            }
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Returns the cached or default mode. When reading the attributes fails, it falls back to the
     * computed default for the item type instead of throwing.
     */
    public int modeOf(final NodeItem item) {
        int mode = -1;
        try {
            final FileStat cAttrs = this.attributeCache.getAttributes(item);
            mode = cAttrs.getMode();
        } catch (IOException ioe) {
            // Fall back to the default mode for the item type
            mode = FileStat.computeMode(item.getType(), true);
        }
        return  mode;
    }

    /**
     * Make a directory
     *
     *
     * @param fusePath      the path to the directory
     * @param mode          the directory permissions
     * @return zero on success
     */
    @Override
    public int mkdir(String fusePath, int mode) throws FuseException {

        log.debug("mkdir: " + fusePath + ", mode: " + Integer.toOctalString(mode));
        try {
            final FsPath path = pathResolver.toPath(fusePath);
            // An existing item gives EEXIST before anything is created.
            if (this.store.getItem(path) != null) {
                throw errnoError(Errno.EEXIST);
            }

            this.store.createFolder(path);
            // The item is fetched again after creation because setMode needs the stored item. If
            // it is still missing, the result is ENOENT.
            final NodeItem item = this.store.getItem(path);
            if (item == null) {
                throw errnoError(Errno.ENOENT);
            }

            this.attributeCache.setMode(item, mode);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Make a node (create a file).
     *
     *
     * @param fusePath      the path to the file
     * @param mode          the file permissions
     * @param rdev          the device number, must be zero
     * @return zero on success
     */
    @Override
    public int mknod(String fusePath, int mode, int rdev) throws FuseException {

        log.debug("mknod: " + fusePath + ", mode: " + Integer.toOctalString(mode) + ", rdev: " + rdev);
        // Any nonzero device number is rejected, so mknod only creates plain files.
        if (rdev != 0) {
            throw errnoError(Errno.EINVAL);
        }

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            if (this.store.getItem(path) != null) {
                throw errnoError(Errno.EEXIST);
            }

            this.store.createFile(path);
            final NodeItem item = this.store.getItem(path);
            if (item == null) {
                throw errnoError(Errno.ENOENT);
            }
            this.attributeCache.setMode(item, mode);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (AccessDeniedException ade) {
            throw errorFor(ade, Errno.EACCES);
        } catch (IOException ioe) {
            // NoSpaceException is told apart inside the IOException catch, so it must keep
            // extending IOException to map to ENOSPC.
            if (ioe instanceof NoSpaceException) {
                throw errorFor(ioe, Errno.ENOSPC);
            }
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Open a file and return a file pointer for future operations
     *
     *
     * @param fusePath      the path to the file
     * @param flags         the open flags
     * @param openSetter    the file pointer receiver
     * @return zero on success
     */
    @Override
    public int open(String fusePath, int flags, FuseOpenSetter openSetter) throws FuseException {

        log.debug("open: " + fusePath + ", flags: " + FuseUtils.flagsToString(flags, FilesystemConstants.class));
        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final ContentNode fi = this.store.getNode(path);
            try {
                if (fi == null) {
                    throw errnoError(Errno.ENOENT);
                }
                // The low two flag bits are the POSIX access mode. Only 0, read-only, counts as
                // read-only here; write-only and read-write both count as writable.
                final boolean readOnly = ((flags & 3) == 0);

                // A read-only node opened for writing fails with EACCES before any handle is
                // created.
                if (fi.isReadOnly() && !readOnly) {
                    throw errnoError(Errno.EACCES);
                }
                // openHandle takes its own node from the store; release hands it back. The node
                // fetched above is returned in finally.
                openSetter.setFh(openHandle(path, readOnly));

            } catch (FileNotFoundException ex) {
                throw errorFor(ex, Errno.ENOENT);

            } finally {
                this.store.addNode(fi);
            }

            return 0;
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        }
    }

    /**
     * Read bytes
     *
     *
     * @param fusePath      the path of the file to read from
     * @param fh            the file handle (is null if the file is not open)
     * @param buf           the byte buffer to write the bytes into
     * @param offset        position in the file given in bytes from its beginning
     * @return zero on success
     */
    @Override
    public int read(String fusePath, Object fh, ByteBuffer buf, long offset) throws FuseException {

        log.debug("read: " + fusePath + ", handle: " + fh + ", offset: " + offset + ", length: " + buf.remaining());

        // Anything that is not an OpenFileHandle, including null, gets EBADF.
        if (fh instanceof OpenFileHandle) {
            final OpenFileHandle h = (OpenFileHandle) fh;
            final ContentNode fi = h.getNode();
            assert fi != null;

            if (fi instanceof OpenFile) {
                try {
                    ((OpenFile) fi).read(buf, offset, 10000);
                    return 0;
                } catch (TooManyOpenFilesException ex) {
                    throw errorFor(ex, Errno.EMFILE);
                } catch (IOException ex) {
                    throw errorFor(ex, Errno.EIO);
                } catch (TimeoutException ex) {
                    throw errorFor(ex, Errno.EIO);
                }

            } else if (fi instanceof FolderNode) {
                throw errnoError(Errno.EISDIR);

            } else {
                throw errnoError(524);
            }

        } else {
            throw errnoError(Errno.EBADF);
        }
    }

    /**
     * Close an open file
     *
     *
     * @param fusePath      the path to the file
     * @param fh            the file handle (might be null if the file is not open)
     * @param flags         the file mode flags (see open() for description).
     * @return zero on success
     */
    @Override
    public int release(String fusePath, Object fh, int flags) throws FuseException {

        log.debug("release: " + fusePath + ", handle=" + fh + ", flags: " + FuseUtils.flagsToString(flags, FilesystemConstants.class));

        if (fh instanceof OpenFileHandle) {
            final OpenFileHandle h = (OpenFileHandle) fh;
            final ContentNode fi = h.getNode();
            // As in flush, pending changes are stored before the entry is removed and the handle
            // released; both also happen when storing fails.
            try {
                if (fi instanceof OpenFile) {
                    try {
                        store.addEntry((OpenFile) fi);
                    } catch (IOException ex) {
                        throw errorFor(ex, Errno.EIO);
                    } finally {
                        this.store.removeEntry((OpenFile) fi);
                    }
                }
            } finally {
                // Hands back the node the handle took in openHandle.
                releaseHandle(h);
            }
            return 0;

        } else {
            throw errnoError(Errno.EBADF);
        }
    }

    /**
     * Rename a file or folder
     *
     *
     * @param fusePathFrom  the path to the file
     * @param fusePathTo    the new path of the file
     * @return zero on success
     */
    @Override
    public int rename(String fusePathFrom, String fusePathTo) throws FuseException {

        log.debug("rename, from:" + fusePathFrom + " to: " + fusePathTo);
        try {
            final FsPath pathFrom = pathResolver.toPath(fusePathFrom);
            // A missing source gives ENOENT before the target path is resolved.
            if (this.store.getItem(pathFrom) == null) {
                throw errnoError(Errno.ENOENT);
            }

            final FsPath pathTo = pathResolver.toPath(fusePathTo);
            // An existing target is passed on as a delete request, so rename replaces it.
            final boolean deleteExisting = (this.store.getItem(pathTo) != null);
            this.store.moveOrCopy(pathFrom, pathTo, true, new DefaultFsRequest(deleteExisting));
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (AccessDeniedException ade) {
            throw errorFor(ade, Errno.EACCES);
        } catch (AlreadyExistsException aee) {
            throw errorFor(aee, Errno.EEXIST);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }

    }

    /**
     * Delete a directory
     *
     *
     * @param fusePath      the path to the directory
     * @return zero on success
     */
    @Override
    public int rmdir(String fusePath) throws FuseException {

        log.debug("rmdir " + fusePath);

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final ContentNode fi = this.store.getNode(path);

            try {

                if (fi instanceof FolderNode) {
                    // Only empty folders are deleted. Non-folders, including a null node, give
                    // ENOENT.
                    if (((FolderNode) fi).getChildren().isEmpty()) {
                        this.store.delete(path);
                    } else {
                        throw errnoError(Errno.ENOTEMPTY);
                    }

                } else {
                    throw errnoError(Errno.ENOENT);
                }

            } catch (AccessDeniedException ade) {
                throw errorFor(ade, Errno.EACCES);
            } finally {
                this.store.addNode(fi);
            }

            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (FileNotFoundException nnfe) {
            throw errorFor(nnfe, Errno.ENOENT);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Get file system statistics
     *
     *
     * @param statfsSetter callback
     * @return zero
     */
    @Override
    public int statfs(FuseStatfsSetter statfsSetter) {
        final int namelen = 1024;
        // Integer division rounds down, so partial blocks of space are not reported.
        final long totalBlocks = getStore().getTotalSpace() / blockSize;
        final long availBlocks = getStore().getFreeSpace() / blockSize;

        log.debug("blockSize={}, totalBlocks={}, availBlocks={} namelen={}", blockSize, totalBlocks, availBlocks, namelen);
        // Both free and available blocks get the same value.
        statfsSetter.set(blockSize, totalBlocks, availBlocks, availBlocks, 100, 1000000000, namelen);
        return 0;
    }

    /**
     * Truncate (delete content from) a file.
     *
     *
     * @param fusePath      the path to the file
     * @param size          the desired file size
     * @return zero on success
     */
    @Override
    public int truncate(String fusePath, long size) throws FuseException {

        log.debug("truncate: " + fusePath + ", size: " + size);

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final ContentNode fi = this.store.getNode(path);

            try {
                // A null node gives ENOENT and a folder EISDIR. Otherwise the new size is applied
                // and the entry is stored right away.
                if (fi instanceof FolderNode) {
                    throw errnoError(Errno.EISDIR);
                } else if (fi != null) {
                    ((OpenFile) fi).truncate(size);
                    store.addEntry((OpenFile) fi);
                } else {
                    throw errnoError(Errno.ENOENT);
                }

            } catch (FileNotFoundException ex) {
                throw errorFor(ex, Errno.ENOENT);
            } finally {
                this.store.addNode(fi);
            }

            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Deletes a file
     *
     *
     * @param fusePath      the path to the file
     * @return zero on success
     */
    @Override
    public int unlink(String fusePath) throws FuseException {

        log.debug("unlink: " + fusePath);

        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final NodeItem item = this.store.getItem(path);

            // Only sized files are deleted. Folders give EISDIR, and null or any other item gives
            // ENOENT.
            if (item instanceof SizedFileItem) {
                this.store.delete(path);
                return 0;

            } else if (item instanceof FolderItemInfo) {
                throw errnoError(Errno.EISDIR);
            } else {
                throw errnoError(Errno.ENOENT);
            }

        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (FileNotFoundException ex) {
            throw errorFor(ex, Errno.ENOENT);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Write to a file
     *
     *
     * @param fusePath      the path to the file
     * @param fh            the file handle (might be null)
     * @param wp            the write-page flag, which is not supported
     * @param buf           the buffer to read from
     * @param offset        position in file (in bytes, counting from file
     *                      beginning)to begin writing at
     * @return zero on success
     */
    @Override
    public int write(String fusePath, Object fh, boolean wp, ByteBuffer buf, long offset) throws FuseException {

        // Write-page requests are rejected before anything else is checked.
        if (wp) {
            throw errnoError(Errno.EINVAL);
        }
        // 15032385536 bytes is 14 * 1024^3.
        final long MAX_FILE_SIZE=15032385536l;

        // The limit is checked against the end of the write, before the handle is looked at. For
        // example, offset 15032385000 plus 1000 remaining bytes ends past the limit and gives
        // EFBIG.
        if ((offset + buf.remaining()) > MAX_FILE_SIZE) {
            throw errnoError(EFBIG);
        }

        if (fh instanceof OpenFileHandle) {
            final OpenFileHandle h = (OpenFileHandle) fh;

            // A handle opened read-only gives EBADF here, carrying a message, rather than EACCES.
            if (h.isReadOnly()) {
                throw errorWith(Errno.EBADF, "write to read-only handle");
            }

            final ContentNode fi = h.getNode();
            if (fi instanceof OpenFile) {
                try {
                    final int len = ((OpenFile) fi).write(buf, offset);
                    log.trace("Writing '" + fusePath + "', wrote " + len);
                    // The byte count from OpenFile.write is only logged; success always returns 0.
                    return 0;

                } catch (final AccessDeniedException ade) {
                    throw errorFor(ade, Errno.EACCES);
                } catch (final IOException ioe) {
                    throw errorFor(ioe, Errno.EIO);
                }

            } else if (fi instanceof FolderNode) {
                throw errnoError(Errno.EISDIR);

            } else {
                throw errnoError(Errno.ENOENT);
            }

        } else {
            throw errnoError(Errno.EBADF);
        }
    }

    /**
     * Change file times
     *
     *
     * @param fusePath      the path to the file
     * @param atime         the new lastAccessed time in second
     * @param mtime         the new lastModifiedTime in seconds
     * @return zero on success
     * @throws FuseException
     */
    @Override
    public int utime(String fusePath, int atime, int mtime) throws FuseException {

        log.debug("utime: " + fusePath + ", atime: " + atime + ", mtime: " + mtime);
        try {
            final FsPath path = pathResolver.toPath(fusePath);
            final ContentNode fi = this.store.getNode(path);

            try {
                if (fi == null) {
                    throw errnoError(Errno.ENOENT);

                } else {
                    // We currently ignore the atime value
                    fi.setLastModified(mtime * 1000l);
                }
            } catch (FileNotFoundException ex) {
                throw errorFor(ex, Errno.ENOENT);
            } finally {
                this.store.addNode(fi);
            }

            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EINVAL);
        } catch (IOException ioe) {
            throw errorFor(ioe, Errno.EIO);
        }
    }

    /**
     * Read target of symbolic link from the given link path; not supported
     * @param fuseLinkPath the link path
     * @param linkBuffer buffer, to which the link's target would be written
     * @return never returns normally
     * @throws FuseException always
     */
    @Override
    public int readlink(String fuseLinkPath, CharBuffer linkBuffer) throws FuseException {

        log.debug("readlink: " + fuseLinkPath + ", link: " + linkBuffer.toString());

        throw errnoError(Errno.EOPNOTSUPP);
    }

    /**
     * Create a hard link; not supported
     * @param fuseFrom    path of the target for the link
     * @param fuseTo    the link's path
     * @return never returns normally
     * @throws FuseException always
     */
    @Override
    public int link(String fuseFrom, String fuseTo) throws FuseException {
        log.debug("link, from:" + fuseFrom + ", to: " + fuseTo);

        throw errnoError(Errno.EOPNOTSUPP);
    }

    /**
     * Create a symbolic link; not supported
     * @param fuseFrom the path of the target for the link
     * @param fuseTo    the link's path
     * @return never returns normally
     * @throws FuseException always
     */
    @Override
    public int symlink(String fuseFrom, String fuseTo) throws FuseException {
        log.debug("symlink, from: " + fuseFrom + ", to: " + fuseTo);

        throw errnoError(Errno.EOPNOTSUPP);
    }

    /**************************************************************************
     * Extended Filesystem methods:
     * - Getxattr
     * - Listxattr
     * - Removexattr
     * - Setxattr
     */
    @Override
    public int getxattr(String fuseLinkPath, String name, ByteBuffer value, int position) throws FuseException {

        log.debug("getxattr for path: " + fuseLinkPath + ", attr name: " + name + ", position: " + position);

        try {

            final FsPath path = pathResolver.toPath(fuseLinkPath);
            final byte[] buf = xattrStore.getAttribute(path, name);
            if (buf == null) {
                throw errnoError(Errno.ENODATA);
            }
            // position == buf.length is allowed and copies zero bytes. value needs at least
            // buf.length - position bytes remaining, or ByteBuffer.put throws
            // BufferOverflowException.
            if (position > buf.length) {
                throw errnoError(Errno.ENODATA);
            }

            value.put(buf, position, buf.length - position);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EFAULT);
        }
    }

    /* Get the size of the requested (named) extended attribute. The size
        of the extended attribute is passed to the FuseSizeSetter.
        (see also: getxattr)
     */
    @Override
    public int getxattrsize(String fuseLinkPath, String name, FuseSizeSetter sizeSetter) throws FuseException {

        log.trace("getxattrsize for path: " + fuseLinkPath + ", attr name: " + name);

        try {
            final FsPath path = pathResolver.toPath(fuseLinkPath);
            // This size is what callers use to size the buffer passed to getxattr.
            final int size = xattrStore.getAttributeSize(path, name);
            sizeSetter.setSize(size);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EFAULT);
        }
    }

    /*
    Read all available extended attribute names for the node specified by path.
    Get names of all extended attributes using the XattrLister.
     */
    @Override
    public int listxattr(String fuseLinkPath, XattrLister lister) throws FuseException {

        log.trace("listxattr for path: " + fuseLinkPath);
        try {
            final FsPath path = pathResolver.toPath(fuseLinkPath);
            for (final String attrName: xattrStore.listAttributeNames(path)) {
                lister.add(attrName);
            }
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EFAULT);
        }
    }

    /* Remove the named extended attribute from the node specified by path. */
    @Override
    public int removexattr(String fuseLinkPath, String name) throws FuseException {

        log.trace("removexattr for path: " + fuseLinkPath + ", attr name: " + name);

        try {
            final FsPath path = pathResolver.toPath(fuseLinkPath);
            xattrStore.removeAttribute(path, name);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EFAULT);
        }
    }

    /**
     * Set the named extended attribute of the node specified by path to the
     * value held in the ByteBuffer.
     *
     *
     * @param fuseLinkPath the path to the node
     * @param name         the name of the attribute
     * @param value        the bytes of the attribute
     * @param flags        XATTR_CREATE (1) or XATTR_REPLACE (2)
     * @param position     the position in the extended attribute
     *
     *                     @return zero on success
     * @throws FuseException
     */
    @Override
    public int setxattr(String fuseLinkPath, String name, ByteBuffer value, int flags, int position) throws FuseException {

        log.debug("setxattr for path: "
                + fuseLinkPath + ", attr name: " + name + ", flags: " + FuseUtils.flagsToString(flags, XattrSupport.class) + ", postion: " + position + ", value: " + value.toString());

        // position is only asserted here and is not passed to the attribute store.
        assert position >= 0;

        try {

            final FsPath path = pathResolver.toPath(fuseLinkPath);

            // XATTR_CREATE requires that the attribute be absent and XATTR_REPLACE that it be
            // present. When both are set, only the XATTR_CREATE check runs. With neither flag the
            // value is written whether or not it exists.
            if (FuseUtils.hasFlag(flags, XattrSupport.XATTR_CREATE)) {
                final byte[] buf = xattrStore.getAttribute(path, name);
                if (buf != null) {
                    throw errnoError(Errno.EEXIST);
                }

            } else if (FuseUtils.hasFlag(flags, XattrSupport.XATTR_REPLACE)) {
                final byte[] buf = xattrStore.getAttribute(path, name);
                if (buf == null) {
                    throw errnoError(Errno.ENODATA);
                }
            }

            xattrStore.setAttribute(path, name, value);
            return 0;
        } catch (RelativePathException fnfe) {
            throw errorFor(fnfe, Errno.EFAULT);
        }
    }

    /**************************************************************************
     *
     * File handle helpers
     *
     */
    private OpenFileHandle openHandle(final FsPath path, boolean readOnly) throws FileNotFoundException {

        // Takes a node from the store that stays with the handle until releaseHandle returns it.
        final ContentNode item = this.store.getNode(path);
        final OpenFileHandle fh = new OpenFileHandle(item, readOnly);
        if (log.isDebugEnabled()) {
            log.debug("Created new filehandle=" + fh);
        }

        return fh;
    }

    private void releaseHandle(final OpenFileHandle h) {
        this.store.addNode(h.getNode());
    }

    /**************************************************************************
     *
     * Public methods related to open files
     *
     */
    public int countOpenFiles() {
        final Map<String, ContentNode> map = this.store.getMountMap();
        for (Map.Entry<String, ContentNode> c : map.entrySet()) {
            final ContentNode fi = c.getValue();
            if (fi instanceof AttributeFlags) {
                log.info("Open file: " + c.getKey() + " " + fi.toString());
            }
        }

        return map.size();
    }

    public boolean hasPendingWrites() {
        return store.isMounted();
    }

    /**************************************************************************
     *
     * Error handling methods
     *
     */
    private FuseException errorFor(Exception ex, int err) {
        // All three error builders go through mapErrno, so every errno thrown by this class gets
        // the platform translation.
        return mapErrno(new FuseException(ex).initErrno(err));
    }

    private FuseException errorWith(int err, String m) {
        return mapErrno(new FuseException(m).initErrno(err));
    }


    private FuseException errnoError(int err) {
        return mapErrno(new FuseException().initErrno(err));
    }

    /*
    Translate Linux errno values to their macOS equivalents on platform 1.
    */
    private FuseException mapErrno(final FuseException x) {
        // Only these four values are translated, and only on platform 1. Every other errno passes
        // through unchanged.
        if (platform == 1) {
            switch (x.getErrno()) {
                case Errno.ENAMETOOLONG:
                    return x.initErrno(63);
                case Errno.ENOTEMPTY:
                    return x.initErrno(66);
                case Errno.ENODATA:
                    return x.initErrno(93);
                case Errno.EOPNOTSUPP:
                    return x.initErrno(45);
                default:
                    return x;
            }
        }
        return x;
    }

    public void mountAccount(final FsContainer name, final AccountClient client) {
        this.store.mountAccount(name, client);
    }

    public void unmountAll() {
        this.store.unmountAll();
    }
}
