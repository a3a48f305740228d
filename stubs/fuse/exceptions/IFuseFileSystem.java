/*
 * Declares the calls that FuseMount forwards one to one. Results come back through setter
 * callbacks or caller-supplied buffers, because FuseMount hands a nonzero int return to the kernel
 * as the call's own result.
 */
package fuse.exceptions;

import fuse.FuseDirFiller;
import fuse.FuseException;
import fuse.FuseGetattrSetter;
import fuse.FuseOpenSetter;
import fuse.FuseSizeSetter;
import fuse.FuseStatfsSetter;
import fuse.XattrLister;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;

/**
 * Stand-in for the fuse-j library's file system interface: the calls a mounted file system serves.
 * Each returns 0 or throws a FuseException carrying the errno.
 */
public interface IFuseFileSystem {
	int getattr(String path, FuseGetattrSetter setter) throws FuseException;

	int readlink(String path, CharBuffer link) throws FuseException;

	int getdir(String path, FuseDirFiller filler) throws FuseException;

	int mknod(String path, int mode, int rdev) throws FuseException;

	int mkdir(String path, int mode) throws FuseException;

	int unlink(String path) throws FuseException;

	int rmdir(String path) throws FuseException;

	int symlink(String from, String to) throws FuseException;

	int rename(String from, String to) throws FuseException;

	int link(String from, String to) throws FuseException;

	int chmod(String path, int mode) throws FuseException;

	int chown(String path, int uid, int gid) throws FuseException;

	int truncate(String path, long size) throws FuseException;

	int utime(String path, int atime, int mtime) throws FuseException;

	int statfs(FuseStatfsSetter setter) throws FuseException;

	int open(String path, int flags, FuseOpenSetter setter) throws FuseException;

	int read(String path, Object fh, ByteBuffer buf, long offset) throws FuseException;

	int write(String path, Object fh, boolean isWritepage, ByteBuffer buf, long offset) throws FuseException;

	int flush(String path, Object fh) throws FuseException;

	int release(String path, Object fh, int flags) throws FuseException;

	int fsync(String path, Object fh, boolean isDatasync) throws FuseException;

	int getxattrsize(String path, String name, FuseSizeSetter setter) throws FuseException;

	int getxattr(String path, String name, ByteBuffer value, int position) throws FuseException;

	int listxattr(String path, XattrLister lister) throws FuseException;

	int setxattr(String path, String name, ByteBuffer value, int flags, int position) throws FuseException;

	int removexattr(String path, String name) throws FuseException;
}
