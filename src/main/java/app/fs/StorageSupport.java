/*
 * Declares the platform's drive operations: creating and fetching the FUSE storage, and finding
 * its info by application info or by a failing exception. It also covers local file checks, name
 * sanitizing and normalizing, case sensitivity and deletion.
 */
package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import java.io.File;

/**
 * The platform's drive and its local file operations.
 */
public interface StorageSupport {
    public FuseFileSystemApi createStorage(CacheManager realCache, IApplicationInfo aInfo);
    public FuseFileSystemApi getStorage();
    public BaseFuseFs getStorageInfo(IApplicationInfo aInfo);
    public BaseFuseFs getStorageInfoFor(FsException aEx);
    public BaseFuseFs findStorageInfo(IApplicationInfo aInfo);
    public boolean isSymlink(File file);
    public boolean exists(File aRoot, FsPath aPath);
    public String sanitizeName(String aName);
    public boolean isCaseSensitive();
    public String normalizeName(String aName);
    public boolean delete(File toDelete);
}
