package fuse;

/**
 * Stand-in for the fuse-j library's FilesystemConstants: the open flags (Linux values).
 */
public interface FilesystemConstants {
	int O_WRONLY = 01;
	int O_RDWR = 02;
	int O_CREAT = 0100;
	int O_EXCL = 0200;
	int O_TRUNC = 01000;
	int O_APPEND = 02000;
}
