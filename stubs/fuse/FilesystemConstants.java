package fuse;

/**
 * Stand-in for the fuse-j library's FilesystemConstants: the open flags (Linux values).
 */
public interface FilesystemConstants {
	int O_WRONLY = 01;
	int O_CREAT = 0100;
}
