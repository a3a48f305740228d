/*
 * Bridges jnr-fuse callbacks to an IFuseFileSystem. Each callback runs through call, which also
 * turns any RuntimeException into -EIO after printing it. open hands out numeric handles that map
 * back to the file system's handle objects until release removes them.
 */
package fuse;

import fuse.exceptions.IFuseFileSystem;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import jnr.ffi.Pointer;
import ru.serce.jnrfuse.FuseFillDir;
import ru.serce.jnrfuse.FuseStubFS;
import ru.serce.jnrfuse.struct.FileStat;
import ru.serce.jnrfuse.struct.FuseFileInfo;
import ru.serce.jnrfuse.struct.Statvfs;
import ru.serce.jnrfuse.struct.Timespec;

/**
 * Stand-in for the fuse-j library's mount entry. Mounts an IFuseFileSystem through jnr-fuse (which
 * uses the system's libfuse2) and hands every call on to it; a FuseException becomes -errno.
 */
public class FuseMount extends FuseStubFS {
	private static final long UTIME_NOW = (1L << 30) - 1;
	private static final long UTIME_OMIT = (1L << 30) - 2;

	private final IFuseFileSystem fs;
	private final Runnable onInit;
	/** Open file handles by the number given to the kernel. */
	private final Map<Long, Object> handles = new ConcurrentHashMap<>();
	private final AtomicLong nextHandle = new AtomicLong(1);

	/**
	 * @param onInit run once the kernel has the file system mounted (may be null)
	 */
	public FuseMount(IFuseFileSystem fs, Runnable onInit) {
		this.fs = fs;
		this.onInit = onInit;
	}

	/**
	 * Mounts at args[0]; the other arguments are libfuse options, "-f" keeps this call running
	 * until the file system is unmounted.
	 */
	public void mount(String[] args) {
		List<String> opts = new ArrayList<>();
		boolean foreground = false;
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("-f"))
				foreground = true;
			else
				opts.add(args[i]);
		}
		mount(Paths.get(args[0]), foreground, false, opts.toArray(new String[0]));
	}

	public boolean isMounted() {
		return mounted.get();
	}

	private interface Call {
		int run() throws FuseException;
	}

	private static int call(Call c) {
		try {
			return c.run();
		} catch (FuseException e) {
			return -e.getErrno();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return -Errno.EIO;
		}
	}

	@Override
	public Pointer init(Pointer conn) {
		if (onInit != null)
			new Thread(onInit, "fuse-init").start();
		return null;
	}

	@Override
	public int getattr(String path, FileStat stat) {
		return call(() -> fs.getattr(path, (inode, mode, nlink, uid, gid, rdev, size, blocks, atime, mtime, ctime,
				crtime) -> {
			stat.st_ino.set(inode);
			stat.st_mode.set(mode);
			stat.st_nlink.set(nlink);
			stat.st_uid.set(uid);
			stat.st_gid.set(gid);
			stat.st_rdev.set(rdev);
			stat.st_size.set(size);
			stat.st_blocks.set(blocks);
			stat.st_atim.tv_sec.set(atime);
			stat.st_mtim.tv_sec.set(mtime);
			stat.st_ctim.tv_sec.set(ctime);
			// Linux's stat has no creation time, so crtime is not passed on
		}));
	}

	@Override
	public int readdir(String path, Pointer buf, FuseFillDir filter, long offset, FuseFileInfo fi) {
		// The inode and mode passed to the filler are dropped and offset is ignored, so all
		// entries reach the kernel in one pass with no attributes, whereas fuse-j's own filler
		// keeps the inode and mode of each entry.
		return call(() -> fs.getdir(path, (name, inode, mode) -> filter.apply(buf, name, null, 0)));
	}

	@Override
	public int readlink(String path, Pointer buf, long size) {
		// The link target the file system writes into this fresh CharBuffer is never copied to
		// buf, so the kernel gets no target text, unlike fuse-j, which encodes that buffer into
		// the reply.
		return call(() -> fs.readlink(path, CharBuffer.allocate((int) size)));
	}

	@Override
	public int mknod(String path, long mode, long rdev) {
		return call(() -> fs.mknod(path, (int) mode, (int) rdev));
	}

	@Override
	public int create(String path, long mode, FuseFileInfo fi) {
		int r = call(() -> fs.mknod(path, (int) mode | FuseStatConstants.S_IFREG, 0));
		return r != 0 ? r : open(path, fi);
	}

	@Override
	public int mkdir(String path, long mode) {
		return call(() -> fs.mkdir(path, (int) mode));
	}

	@Override
	public int unlink(String path) {
		return call(() -> fs.unlink(path));
	}

	@Override
	public int rmdir(String path) {
		return call(() -> fs.rmdir(path));
	}

	@Override
	public int symlink(String from, String to) {
		return call(() -> fs.symlink(from, to));
	}

	@Override
	public int rename(String from, String to) {
		return call(() -> fs.rename(from, to));
	}

	@Override
	public int link(String from, String to) {
		return call(() -> fs.link(from, to));
	}

	@Override
	public int chmod(String path, long mode) {
		return call(() -> fs.chmod(path, (int) mode));
	}

	/**
	 * An id of -1 stays as it is, so the current owner is read first.
	 */
	@Override
	public int chown(String path, long uid, long gid) {
		int[] ids = {(int) uid, (int) gid};
		int r = call(() -> fs.getattr(path, (inode, mode, nlink, u, g, rdev, size, blocks, at, mt, ct, crt) -> {
			if (ids[0] == -1)
				ids[0] = u;
			if (ids[1] == -1)
				ids[1] = g;
		}));
		return r != 0 ? r : call(() -> fs.chown(path, ids[0], ids[1]));
	}

	@Override
	public int truncate(String path, long size) {
		return call(() -> fs.truncate(path, size));
	}

	@Override
	public int utimens(String path, Timespec[] ts) {
		long now = System.currentTimeMillis() / 1000;
		long nsec = ts[1].tv_nsec.longValue();
		if (nsec == UTIME_OMIT)
			return 0;
		long mtime = nsec == UTIME_NOW ? now : ts[1].tv_sec.get();
		long atime = ts[0].tv_nsec.longValue() == UTIME_NOW ? now : ts[0].tv_sec.get();
		return call(() -> fs.utime(path, (int) atime, (int) mtime));
	}

	@Override
	public int statfs(String path, Statvfs st) {
		return call(() -> fs.statfs((blockSize, blocks, blocksFree, blocksAvail, files, filesFree, namelen) -> {
			st.f_bsize.set(blockSize);
			st.f_frsize.set(blockSize);
			st.f_blocks.set(blocks);
			st.f_bfree.set(blocksFree);
			st.f_bavail.set(blocksAvail);
			st.f_files.set(files);
			st.f_ffree.set(filesFree);
			st.f_favail.set(filesFree);
			st.f_namemax.set(namelen);
		}));
	}

	@Override
	public int open(String path, FuseFileInfo fi) {
		return call(() -> fs.open(path, fi.flags.get(), fh -> {
			long id = nextHandle.getAndIncrement();
			handles.put(id, fh);
			fi.fh.set(id);
		}));
	}

	@Override
	public int read(String path, Pointer buf, long size, long offset, FuseFileInfo fi) {
		ByteBuffer b = ByteBuffer.allocate((int) size);
		int r = call(() -> fs.read(path, handles.get(fi.fh.get()), b, offset));
		if (r != 0)
			return r;
		buf.put(0, b.array(), 0, b.position());
		return b.position();
	}

	@Override
	public int write(String path, Pointer buf, long size, long offset, FuseFileInfo fi) {
		byte[] data = new byte[(int) size];
		buf.get(0, data, 0, data.length);
		// isWritepage is always false here, whereas fuse-j passes on the kernel's writepage flag.
		int r = call(() -> fs.write(path, handles.get(fi.fh.get()), false, ByteBuffer.wrap(data), offset));
		return r != 0 ? r : data.length;
	}

	@Override
	public int flush(String path, FuseFileInfo fi) {
		return call(() -> fs.flush(path, handles.get(fi.fh.get())));
	}

	@Override
	public int release(String path, FuseFileInfo fi) {
		return call(() -> fs.release(path, handles.remove(fi.fh.get()), fi.flags.get()));
	}

	@Override
	public int fsync(String path, int isdatasync, FuseFileInfo fi) {
		return call(() -> fs.fsync(path, handles.get(fi.fh.get()), isdatasync != 0));
	}

	@Override
	public int setxattr(String path, String name, Pointer value, long size, int flags) {
		byte[] data = new byte[(int) size];
		value.get(0, data, 0, data.length);
		return call(() -> fs.setxattr(path, name, ByteBuffer.wrap(data), flags, 0));
	}

	/**
	 * Size 0 asks for the value's size; a value larger than the buffer gives ERANGE.
	 */
	@Override
	public int getxattr(String path, String name, Pointer value, long size) {
		int[] length = new int[1];
		int r = call(() -> fs.getxattrsize(path, name, s -> length[0] = s));
		if (r != 0)
			return r;
		if (size != 0 && length[0] > size)
			return -Errno.ERANGE;
		ByteBuffer b = ByteBuffer.allocate(size == 0 ? length[0] : (int) size);
		r = call(() -> fs.getxattr(path, name, b, 0));
		if (r != 0)
			return r;
		if (size != 0)
			value.put(0, b.array(), 0, b.position());
		return b.position();
	}

	@Override
	public int listxattr(String path, Pointer list, long size) {
		StringBuilder names = new StringBuilder();
		int r = call(() -> fs.listxattr(path, name -> names.append(name).append('\0')));
		if (r != 0)
			return r;
		byte[] data = names.toString().getBytes(StandardCharsets.UTF_8);
		if (size == 0)
			return data.length;
		if (data.length > size)
			return -Errno.ERANGE;
		list.put(0, data, 0, data.length);
		return data.length;
	}

	@Override
	public int removexattr(String path, String name) {
		return call(() -> fs.removexattr(path, name));
	}
}
