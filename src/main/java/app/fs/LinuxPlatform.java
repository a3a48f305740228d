/*
 * Linux implementation of the platform services: a component registry, a storage factory, path and
 * name rules, and file deletion. getComponent returns this object for the interfaces it implements
 * itself. It creates the launcher, shortcut, browser and theme color objects lazily, once per
 * platform object, and synchronization keeps two threads from creating them twice. Storage lives
 * in a static field, so the latest createStorage result is shared by every LinuxPlatform instance,
 * and getStorage returns null before the first call. Paths split only on '/' and names are
 * case-sensitive. delete moves files into the user's trash directory when it exists and otherwise
 * deletes them directly.
 */
package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

public class LinuxPlatform implements StorageSupport, PathResolver, ConfigSource, ComponentProvider, PlatformHooks, PlatformFeatures {


    private ClientLauncher launcher;

    private ShortcutProvider keyBindings;

    private BrowserSupport browser;

    private ThemeColors themeColors;

    /**
     * Matches by exact class identity, so a subtype or supertype of a listed interface does not
     * match.
     */
    @Override
    public synchronized <T> T getComponent(Class<T> theClass) {
        if (theClass == ClientLauncher.class) {
            if (launcher == null) {
                launcher = new LinuxClientLauncher();
            }
            return theClass.cast(launcher);
        }
        if (theClass == PlatformHooks.class) {
            return theClass.cast(this);
        }
        if (theClass == ShortcutProvider.class) {
            if (keyBindings == null) {
                keyBindings = new ShortcutKeyBindings();
            }
            return theClass.cast(keyBindings);
        }
        if (theClass == PlatformFeatures.class) {
            return theClass.cast(this);
        }
        if (theClass == BrowserSupport.class) {
            if (browser == null) {
                browser = new SystemBrowser();
            }
            return theClass.cast(browser);
        }
        if (theClass == StorageSupport.class) {
            return theClass.cast(this);
        }
        if (theClass == PathResolver.class) {
            return theClass.cast(this);
        }
        if (theClass == ConfigSource.class) {
            return theClass.cast(this);
        }
        // Requests for ThemeColorProvider are answered with the lazily created ThemeColors
        // instance.
        if (theClass == ThemeColorProvider.class) {
            if (themeColors == null) {
                themeColors = new ThemeColors();
            }
            return theClass.cast(themeColors);
        }
        // Any class not listed above gets null, so callers must check the result.
        return null;
    }

    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public boolean canPreviewFiles() {
        return false;
    }

    @Override
    public boolean isSpeedLimited() {
        return false;
    }

    @Override
    public byte getSyncMode() {
        return 2;
    }

    @Override
    public boolean isSandboxed() {
        return false;
    }

    @Override
    public void onInit() {
        // Nothing to do
    }

    @Override
    public void onShutdown() {
        // Nothing to do
    }

    @Override
    public void onConfigChanged(Config aConfig) {
        // Nothing to do
    }

    @Override
    public void applyTheme(Theme aTheme, Display disp) {
        // Nothing to do
    }

    @Override
    public void onDisplayInit(Display aDisplay) {
        // Nothing to do
    }

    @Override
    public void onTerminate() {
        // Nothing to do
    }

    @Override
    public void onPause() {
        // Nothing to do
    }

    private static FuseFileSystemApi storage;

    /**
     * Each call replaces the shared static storage, so earlier instances are no longer returned by
     * getStorage.
     */
    @Override
    public synchronized FuseFileSystemApi createStorage(CacheManager realCache, IApplicationInfo aInfo) {
        // Create storage in the parent of the roaming directory
        storage  = new FuseFileSystem(aInfo.getRoamingPath().getParent(), aInfo.getProperty("mount"));
        return storage;
    }

    @Override
    public synchronized FuseFileSystemApi getStorage() {
        return storage;
    }

    /**
     * Ignores the given application info and returns FuseFileSystem's fallback.
     */
    @Override
    public BaseFuseFs getStorageInfo(IApplicationInfo aInfo) {
        return FuseFileSystem.createFallback();
    }
    
    @Override
    public BaseFuseFs getStorageInfoFor(FsException aEx) {
        return FuseFileSystem.createFallback();
    }

    /**
     * Always returns null, so no storage info is ever found on this platform.
     */
    @Override
    public BaseFuseFs findStorageInfo(IApplicationInfo aInfo) {
        return null;
    }

    /**
     * Reports true whenever the canonical and absolute paths differ. This is also the case when a
     * parent directory is a link or the path contains "..": for example, "/home/u/../u/f" has an
     * absolute form that keeps ".." and a canonical form that drops it. An IOException gives
     * false.
     */
    @Override
    public boolean isSymlink(File file) {
        try {
            return !file.getCanonicalPath().equals(file.getAbsolutePath());
        } catch (IOException e) {
            return false;
        }
    }

    //
    // PathResolver
    //

    public static final char[] PATH_SEPARATORS = "/".toCharArray();




    /**
     * Walks from the last name up through the parents and inserts each name at the front. For
     * example, "/a/b/c" yields [a, b, c]. The loop stops at the root, whose name is empty, and an
     * empty string yields no segments.
     */
    @Override
    public FsPath toPath(String aFsPath) {
        List<FsContainer> segments = new LinkedList<FsContainer>();
        for (File f = new File(aFsPath); f != null && f.getName().length() != 0; f = f.getParentFile()) {
            segments.add(0, new FsContainer(f.getName()));
        }
        return new FsPath(segments.toArray(new FsContainer[segments.size()]));
    }

    @Override
    public boolean exists(File aRoot, FsPath aPath) {
        // Joins the path with the platform separator and resolves it relative to aRoot.
        File f = new File(aRoot, aPath.format(File.separatorChar));
        return f.exists();
    }

    /**
     * Rejects names that contain '/' and the empty name. For example, "a/b" and "" are invalid and
     * "a.b" is valid. A null name throws NullPointerException.
     */
    public boolean isValidName(String aName) {
        for (char c : PATH_SEPARATORS) {
            if (aName.indexOf(c) >= 0) {
                return false;
            }
        }
        if (aName.length() > 0) return true;
        return false;
    }

    /**
     * Replaces each '/' with '_', so "a/b" becomes "a_b". An empty name gets no replacement in the
     * loop and then becomes "_".
     */
    @Override
    public String sanitizeName(String aName) {
        if (!isValidName(aName)) {
            for (char c : PATH_SEPARATORS) {
                aName = aName.replace(c, '_');
            }
        }
        if (aName.length() == 0) aName = "_";
        return aName;
    }


    @Override
    public boolean isWatcherEnabled() {
        // parseBoolean gives true only for "true" in any letter case; any other value, including
        // null, disables the watcher.
        return Boolean.parseBoolean(Config.get("lanladex.status"));
    }

    @Override
    public boolean isCaseSensitive() {
        return true;
    }

    @Override
    public void onFileAdded(File aFile) {

    }

    @Override
    public void onFileChanged(File aFile) {

    }

    @Override
    public void onFileRemoved(File aFile) {

    }

    /**
     * Names are returned unchanged, with no Unicode or case folding.
     */
    @Override
    public String normalizeName(String aName) {
        return aName;
    }

    /**
     * Uses the trash only when its directory already exists. If the rename fails, for example
     * because it would cross file systems, the file is deleted outright. A name collision also
     * ends in a plain delete, so the file is gone either way.
     */
    @Override
    public boolean delete(File toDelete) {
        File trash = getTrashDirectory();
        if(trash.exists()) {
            // Try to move the file to the trash and succeed
            String name = toDelete.getName();
            try {
                if(toDelete.renameTo(uniqueTrashName(trash, name)))
                    return true;
                // The move failed, so try to simply delete it
                return toDelete.delete();
            } catch(IOException e) {
                // The target already exists
                return toDelete.delete();
            }
        }
        return toDelete.delete();
    }

    private File getTrashDirectory() {
        // On Unix, File joins the leading-slash child onto the home directory, so the result sits
        // under the home directory rather than at the file system root.
        return new File(System.getProperty("user.home"), "/.local/share/Trash/files");
    }

    /** Get a unique name in the trash directory, under which the trashed item can safely be stored.
     * @param trash Trash directory.
     * @param name Name of item being trashed.
     * @return Unique name in Trash.
     * @throws IOException Upon name collision.  */
    private File uniqueTrashName(File trash, String name) throws IOException {
        // The millisecond clock makes the suffix: with a clock of 12345, "report.txt" becomes
        // "report.txt_12345". Two deletes of the same name in the same millisecond collide, and
        // the second one throws.
        long fileSuffix = System.currentTimeMillis();
        String uniqueName = name + "_" + fileSuffix;
        File trashDest = new File(trash, uniqueName);
        if(trashDest.exists())
            throw new IOException("Name in trash already exists");
        return trashDest;
    }

}
