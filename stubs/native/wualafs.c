/*
 * Stand-in for the native wualafs library that FuseFileSystem loads with System.loadLibrary.
 * The file system calls are served by jnr-fuse (see stubs/fuse/FuseMount.java), so the library
 * only has to exist and load.
 */
int wualafs_present = 1;
