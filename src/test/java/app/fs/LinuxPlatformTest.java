/*
 * Exercises LinuxPlatform's file deletion, path and name handling, browser opening and component
 * registry. delete is tried with user.home pointed at a temporary directory, both without and with
 * a trash folder. Path, existence and symlink checks run against the same temporary tree. The
 * registry test separates interfaces that the platform object serves itself from components that
 * are created once and then returned each time they are requested.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinuxPlatformTest {

    @TempDir
    Path home;

    private final LinuxPlatform platform = new LinuxPlatform();

    @Test
    void deleteMovesToTrashWhenItExists() throws Exception {
        String oldHome = System.getProperty("user.home");
        // The trash location is looked up under user.home, so it is redirected here and restored
        // in finally.
        System.setProperty("user.home", home.toString());
        try {
            File a = Files.writeString(home.resolve("a.txt"), "x").toFile();
            // With no trash folder present, delete removes the file outright and must not create
            // any trash directories.
            assertTrue(platform.delete(a));
            assertFalse(a.exists());
            assertFalse(home.resolve(".local").toFile().exists(), "no trash is created");

            File trash = home.resolve(".local/share/Trash/files").toFile();
            assertTrue(trash.mkdirs());
            File b = Files.writeString(home.resolve("b.txt"), "y").toFile();
            assertTrue(platform.delete(b));
            assertFalse(b.exists());
            File[] trashed = trash.listFiles();
            assertEquals(1, trashed.length);
            // The trashed copy keeps the original name followed by an underscore and a suffix, and
            // keeps its content.
            assertTrue(trashed[0].getName().startsWith("b.txt_"));
            assertEquals("y", Files.readString(trashed[0].toPath()));
        } finally {
            System.setProperty("user.home", oldHome);
        }
    }

    @Test
    void pathsAndNames() throws Exception {
        // The leading slash is dropped: "/home/u/x" formats as "home/u/x", and an empty string
        // gives an empty path.
        FsPath p = platform.toPath("/home/u/x");
        assertEquals("home/u/x", p.format('/'));
        assertEquals("", platform.toPath("").format('/'));
        Files.createDirectories(home.resolve("home/u/x"));
        // exists resolves the relative path against the base directory passed in.
        assertTrue(platform.exists(home.toFile(), p));
        assertFalse(platform.exists(home.toFile(), platform.toPath("/home/v")));

        assertTrue(platform.isValidName("a b"));
        assertFalse(platform.isValidName("a/b"));
        assertFalse(platform.isValidName(""));
        // Each slash becomes an underscore, and an empty name becomes "_", so the result always
        // passes isValidName in these cases.
        assertEquals("a_b_", platform.sanitizeName("a/b/"));
        assertEquals("_", platform.sanitizeName(""));
        assertEquals("ok", platform.sanitizeName("ok"));
        assertTrue(platform.isCaseSensitive());

        Path target = Files.createDirectory(home.resolve("t"));
        File link = Files.createSymbolicLink(home.resolve("l"), target).toFile();
        assertTrue(platform.isSymlink(link));
        assertFalse(platform.isSymlink(target.toFile()));
    }

    @Test
    void browserAddsASchemeOnlyWhenAsked() {
        List<String> opened = new ArrayList<String>();
        // openAsync is overridden to record each URL instead of starting a browser, so openUrl's
        // rewriting can be checked.
        SystemBrowser browser = new SystemBrowser() {
            @Override
            public void openAsync(Display disp, String url) {
                opened.add(url);
            }
        };
        browser.openUrl(null, "www.example.org/a", true);
        browser.openUrl(null, "https://www.example.org", true);
        browser.openUrl(null, "www.example.org/a", false);
        assertEquals(List.of("http://www.example.org/a", "https://www.example.org", "www.example.org/a"), opened);
    }

    @Test
    void componentsThroughTheRegistry() {
        // init returns the configuration, whose registry is checked both directly and through the
        // context and service lookups.
        AppConfig.Registry reg = AppConfig.init(platform).getRegistry();
        for (Class<?> c : new Class<?>[] { PlatformHooks.class, PlatformFeatures.class, StorageSupport.class,
                PathResolver.class, ConfigSource.class }) {
            // These five interfaces are served by the platform object itself.
            assertSame(platform, reg.get(c), c.getName());
        }
        assertSame(platform, AppConfig.getInstance().getContext().getService(PathResolver.class));
        assertSame(platform, AppConfig.getServices().getRegistry().getService(ConfigSource.class));
        assertEquals(2, reg.get(PlatformKind.class).getKind());
        assertTrue(reg.get(ClientLauncher.class) instanceof LinuxClientLauncher);
        for (Class<?> c : new Class<?>[] { ClientLauncher.class, ShortcutProvider.class, BrowserSupport.class,
                ThemeColorProvider.class }) {
            assertNotNull(reg.get(c), c.getName());
            // Asking twice gives the same instance, so these components are created once and
            // cached.
            assertSame(reg.get(c), reg.get(c), c.getName());
        }
        // An unregistered type gives null rather than an exception.
        assertNull(reg.get(String.class));
    }
}
