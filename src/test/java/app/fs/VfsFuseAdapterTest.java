/*
 * Drives the FUSE-facing adapter directly through its callback interfaces, against a fresh account
 * on the local storage service. It checks listings, stat fields, errno codes, handles, truncation,
 * times, modes, owners, renames, removal into the recycle bin, statfs, extended attributes and the
 * Friends and Groups folders. The service and application context are set up once per class, while
 * login gives every test its own account, mounted under "/" plus the user name. Small helpers turn
 * the callback-style getattr, getdir, open and statfs into plain return values.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import fuse.Errno;
import fuse.FuseException;
import fuse.FuseStatConstants;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The drive's operations through the fuse stand-in's types, on an account of the local storage
 * service; nothing is mounted.
 */
class VfsFuseAdapterTest {

    /**
     * One service per class, backed by a temporary directory, shared by all tests.
     */
    static LocalStorageService service;
    /**
     * Numbers the accounts so each test logs into a drive of its own.
     */
    static int accounts;
    String user;
    RemoteFilesystem remote;
    VfsFuseAdapter fs;

    @BeforeAll
    static void platform() throws Exception {
        service = LocalStorageService.open(Files.createTempDirectory("drive").toFile());
        // Set only when absent, so a directory already given to the JVM is kept.
        if (System.getProperty("lanladex.storage.dir") == null)
            System.setProperty("lanladex.storage.dir", Files.createTempDirectory("storage").toString());
        // Initialised only once per JVM, since another test class may already have done it.
        if (AppContext.get() == null)
            AppContext.init(new LinuxApplicationInfo(), new Session());
    }

    @BeforeEach
    void login() throws Exception {
        // The pre-increment gives drive1, drive2, and so on, so no two tests share an account name
        // or e-mail address.
        user = "drive" + ++accounts;
        service.createAccount(user, "secret1", user, user + "@example.org");
        AccountClient client = new AccountClient(new Environment(service), Preferences.instance(),
                new LoginInfo(new UserName(user, true), "secret1", false, false));
        remote = client.getFilesystem();
        fs = new VfsFuseAdapter((byte) 2);
        // The account is mounted as a container named after the user, which is why test paths go
        // through p().
        fs.mountAccount(new FsContainer(user), client);
    }

    static int err(Executable call) {
        // Fails the test unless a FuseException is thrown, and returns its errno.
        return assertThrows(FuseException.class, call).getErrno();
    }

    String p(String rel) {
        // For the third account, p("/a") is "/drive3/a", and p("") is the mount folder itself.
        return "/" + user + rel;
    }

    /** getattr's mode, size and mtime. */
    long[] stat(String path) throws FuseException {
        long[] r = new long[3];
        fs.getattr(path, (ino, mode, nlink, uid, gid, rdev, size, blocks, at, mt, ct, crt) -> {
            r[0] = mode;
            r[1] = size;
            r[2] = mt;
        });
        return r;
    }

    /** The entry names, sorted. */
    List<String> dir(String path) throws FuseException {
        List<String> names = new ArrayList<String>();
        fs.getdir(path, (name, inode, mode) -> names.add(name));
        // Sorted so that the assertions do not depend on the order the adapter lists entries in.
        names.sort(null);
        return names;
    }

    Object open(String path, int flags) throws FuseException {
        // A one-element array lets the callback hand the handle out of the lambda.
        Object[] fh = new Object[1];
        fs.open(path, flags, h -> fh[0] = h);
        return fh[0];
    }

    String read(String path) throws FuseException {
        // Flags 0 opens read-only (O_RDONLY).
        Object h = open(path, 0);
        // 100 bytes holds every file these tests read. After the read, the buffer position is the
        // number of bytes read.
        ByteBuffer b = ByteBuffer.allocate(100);
        fs.read(path, h, b, 0);
        fs.release(path, h, 0);
        return new String(b.array(), 0, b.position(), StandardCharsets.UTF_8);
    }

    void write(String path, String text) throws FuseException {
        // The regular file is created first, then opened write-only (flags 1) and written at
        // offset 0. The contents are on the service once release returns, as
        // writesReachTheServiceAndReadBack checks.
        fs.mknod(path, FuseStatConstants.S_IFREG | 0644, 0);
        Object h = open(path, 1);
        fs.write(path, h, false, ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), 0);
        fs.release(path, h, 1);
    }

    @Test
    void listsAndStatsTheAccount() throws Exception {
        fs.mkdir(p("/Docs"), 0755);
        write(p("/Docs/a.txt"), "hello");
        // The root lists only mounted accounts, plus "." and "..", which appear in every listing.
        assertEquals(List.of(".", "..", user), dir("/"));
        assertEquals(List.of(".", "..", "a.txt"), dir(p("/Docs")));
        long[] file = stat(p("/Docs/a.txt"));
        // 0170000 is the file-type mask, so only the type bits are compared.
        assertEquals(FuseStatConstants.S_IFREG, file[0] & 0170000);
        assertEquals(5, file[1]);
        assertEquals(FuseStatConstants.S_IFDIR | 0755, stat(p("/Docs"))[0]);
        // The root's size reports the account quota.
        assertEquals(LocalStorageService.QUOTA, stat("/")[1]);
        assertEquals(Errno.ENOENT, err(() -> stat(p("/nope"))));
        assertEquals(Errno.ENOTDIR, err(() -> dir(p("/Docs/a.txt"))));
    }

    @Test
    void createErrors() throws Exception {
        fs.mkdir(p("/D"), 0755);
        assertEquals(Errno.EEXIST, err(() -> fs.mkdir(p("/D"), 0755)));
        assertEquals(Errno.EEXIST, err(() -> fs.mknod(p("/D"), 0644, 0)));
        // mknod with an rdev other than 0 is refused with EINVAL.
        assertEquals(Errno.EINVAL, err(() -> fs.mknod(p("/x"), 0644, 1)));
        // Creating directly in the root, outside any account folder, is refused.
        assertEquals(Errno.EACCES, err(() -> fs.mknod("/top", 0644, 0)));
    }

    @Test
    void writesReachTheServiceAndReadBack() throws Exception {
        write(p("/a.txt"), "hello");
        assertEquals("hello", new String(((RemoteFile) remote.resolve(new FsPath(user + "/a.txt"), true)).read()));
        // Opened read-write (flags 2). Writing "J" at offset 0 replaces only the first byte, and
        // flush alone already stores the change on the service.
        Object h = open(p("/a.txt"), 2);
        fs.write(p("/a.txt"), h, false, ByteBuffer.wrap("J".getBytes()), 0);
        fs.flush(p("/a.txt"), h);
        assertEquals("Jello", new String(((RemoteFile) remote.resolve(new FsPath(user + "/a.txt"), true)).read()));
        fs.release(p("/a.txt"), h, 2);
        assertEquals("Jello", read(p("/a.txt")));
        Object ro = open(p("/a.txt"), 0);
        // A read-only handle refuses writes with EBADF. Yet with an end beyond 14 GiB (15032385535
        // + 2 = 14 * 2^30 + 1), the same handle gives EFBIG, so the size is checked before the
        // handle's mode.
        assertEquals(Errno.EBADF, err(() -> fs.write(p("/a.txt"), ro, false, ByteBuffer.allocate(1), 0)));
        assertEquals(Errno.EFBIG, err(() -> fs.write(p("/a.txt"), ro, false, ByteBuffer.allocate(2), 15032385535L)));
        // Handles the adapter did not hand out, such as a plain string or null, give EBADF for
        // read, flush and release alike.
        assertEquals(Errno.EBADF, err(() -> fs.read(p("/a.txt"), "x", ByteBuffer.allocate(1), 0)));
        assertEquals(Errno.EBADF, err(() -> fs.flush(p("/a.txt"), null)));
        assertEquals(Errno.EBADF, err(() -> fs.release(p("/a.txt"), null, 0)));
        fs.release(p("/a.txt"), ro, 0);
        // A directory can be opened, but reading it gives EISDIR.
        Object dh = open("/" + user, 0);
        assertEquals(Errno.EISDIR, err(() -> fs.read("/" + user, dh, ByteBuffer.allocate(1), 0)));
        fs.release("/" + user, dh, 0);
        // a change that cannot be stored is refused, and the handle's node is still handed back
        boolean[] readOnly = {false};
        fs.getStore().addFilter(new ItemFilterRule() {
            public boolean accepts(RemoteItemBase item) { return true; }
            public boolean isWritable(RemoteItemBase item) { return !readOnly[0]; }
        });
        Object rw = open(p("/a.txt"), 2);
        fs.write(p("/a.txt"), rw, false, ByteBuffer.wrap("H".getBytes()), 0);
        // The item becomes read-only only after the write, so only the store at release fails.
        readOnly[0] = true;
        assertEquals(Errno.EIO, err(() -> fs.release(p("/a.txt"), rw, 2)));
        readOnly[0] = false;
        // Writability is restored first so the read itself succeeds. "Jello" shows that the "H"
        // was never stored.
        assertEquals("Jello", read(p("/a.txt")));
    }

    @Test
    void truncateTimesAndModes() throws Exception {
        write(p("/a"), "hello");
        // Truncating "hello" to 2 bytes keeps "he". Truncating a directory gives EISDIR.
        fs.truncate(p("/a"), 2);
        assertEquals("he", read(p("/a")));
        assertEquals(Errno.EISDIR, err(() -> fs.truncate("/" + user, 0)));
        // Times are in seconds, and the modification time set here comes back unchanged through
        // getattr.
        fs.utime(p("/a"), 0, 1577934245);
        assertEquals(1577934245, stat(p("/a"))[2]);
        // The type bits passed along with the mode are accepted, and masking with 07777 compares
        // only the permission bits.
        fs.chmod(p("/a"), FuseStatConstants.S_IFREG | 0600);
        assertEquals(0600, stat(p("/a"))[0] & 07777);
        fs.chmod(p("/a"), 0644);
        assertEquals(0644, stat(p("/a"))[0] & 07777);
        int[] owner = new int[2];
        // The uid set by chown is reported back, and setting the defaults restores the default
        // uid. The gid is not checked here.
        fs.chown(p("/a"), 4321, 4322);
        fs.getattr(p("/a"), (i, m, n, uid, gid, r, s, b, at, mt, ct, crt) -> owner[0] = uid);
        fs.chown(p("/a"), FileStat.defaultUid, FileStat.defaultGid);
        fs.getattr(p("/a"), (i, m, n, uid, gid, r, s, b, at, mt, ct, crt) -> owner[1] = uid);
        assertArrayEquals(new int[] {4321, FileStat.defaultUid}, owner);
    }

    /** Prints the default file and folder modes; modesFollowTheUmask runs it in a JVM of its own. */
    public static class Modes {
        public static void main(String[] args) {
            System.out.print(Integer.toOctalString(FileStat.defaultFileMode) + " " + Integer.toOctalString(FileStat.defaultDirMode));
        }
    }

    @Test
    void modesFollowTheUmask() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // umask 027 removes group write and all bits for others, so the JVM's defaults read 640
        // and 750. The java binary and the class path arrive as $0 and $1, so they need no
        // quoting, and the backslash keeps the shell from expanding $Modes.
        Process p = new ProcessBuilder("/bin/sh", "-c", "umask 027; exec \"$0\" -cp \"$1\" app.fs.VfsFuseAdapterTest\\$Modes",
                java, System.getProperty("java.class.path")).start();
        assertEquals("640 750", new String(p.getInputStream().readAllBytes()));
    }

    @Test
    void renameMovesAndReplaces() throws Exception {
        write(p("/a"), "A");
        write(p("/b"), "B");
        fs.mkdir(p("/D"), 0755);
        // Renaming into another folder moves the file and frees the old name.
        fs.rename(p("/a"), p("/D/c"));
        assertEquals(Errno.ENOENT, err(() -> stat(p("/a"))));
        assertEquals("A", read(p("/D/c")));
        // Renaming onto an existing file replaces it, leaving only D in the account folder.
        fs.rename(p("/b"), p("/D/c"));
        assertEquals("B", read(p("/D/c")));
        assertEquals(List.of(".", "..", "D"), dir("/" + user));
        assertEquals(Errno.ENOENT, err(() -> fs.rename(p("/a"), p("/x"))));
        // The account's mount folder itself cannot be renamed.
        assertEquals(Errno.EACCES, err(() -> fs.rename("/" + user, "/" + user + "x")));
    }

    @Test
    void removeFilesAndFolders() throws Exception {
        fs.mkdir(p("/D"), 0755);
        write(p("/D/f"), "x");
        // A folder that still holds a file cannot be removed, and unlink refuses folders.
        assertEquals(Errno.ENOTEMPTY, err(() -> fs.rmdir(p("/D"))));
        assertEquals(Errno.EISDIR, err(() -> fs.unlink(p("/D"))));
        fs.unlink(p("/D/f"));
        assertEquals(Errno.ENOENT, err(() -> fs.unlink(p("/D/f"))));
        fs.rmdir(p("/D"));
        assertEquals(Errno.ENOENT, err(() -> fs.rmdir(p("/D"))));
        // Removed items go to the recycle bin: the file and then its folder make 2 entries.
        assertEquals(2, remote.getRecycleBin().getChildren(true, ItemFilter.ALL).size());
    }

    @Test
    void statfsGivesTheAccountSpace() throws Exception {
        write(p("/a"), "1234");
        long[] r = new long[2];
        fs.statfs((bs, blocks, free, avail, files, ffree, namelen) -> {
            r[0] = blocks;
            r[1] = avail;
        });
        // Counts are in 512-byte blocks. 5 GiB / 512 = 10485760 in total, and 4 used bytes leave
        // (5368709120 - 4) / 512 = 10485759 after integer division.
        assertEquals(LocalStorageService.QUOTA / 512, r[0]);
        assertEquals((LocalStorageService.QUOTA - 4) / 512, r[1]);
    }

    @Test
    void extendedAttributes() throws Exception {
        write(p("/a"), "x");
        fs.setxattr(p("/a"), "user.tag", ByteBuffer.wrap("blue".getBytes()), 0, 0);
        ByteBuffer v = ByteBuffer.allocate(10);
        fs.getxattr(p("/a"), "user.tag", v, 0);
        assertEquals("blue", new String(v.array(), 0, v.position()));
        List<String> names = new ArrayList<String>();
        fs.listxattr(p("/a"), names::add);
        assertEquals(List.of("user.tag"), names);
        // Flag 1 (create) on an existing name gives EEXIST, and flag 2 (replace) on a missing one
        // gives ENODATA.
        assertEquals(Errno.EEXIST, err(() -> fs.setxattr(p("/a"), "user.tag", ByteBuffer.allocate(1), 1, 0)));
        fs.removexattr(p("/a"), "user.tag");
        assertEquals(Errno.ENODATA, err(() -> fs.getxattr(p("/a"), "user.tag", ByteBuffer.allocate(10), 0)));
        assertEquals(Errno.ENODATA, err(() -> fs.setxattr(p("/a"), "user.x", ByteBuffer.allocate(1), 2, 0)));
    }

    @Test
    void friendsGroupsHiddenAndLogout() throws Exception {
        // A name starting with a dot is left out of the listing but can still be read.
        write(p("/.h"), "x");
        assertEquals(List.of(".", ".."), dir("/" + user));
        assertEquals("x", read(p("/.h")));
        service.addTo(user, "friends", "bob");
        service.addTo(user, "groups", "team");
        // Friends and Groups appear in the root only after the store reloads them from the
        // service.
        fs.getStore().refreshFriendsAndGroups();
        assertEquals(List.of(".", "..", "Friends", "Groups", user), dir("/"));
        assertEquals(List.of(".", "..", "bob"), dir("/Friends"));
        // Folders of friends and groups refuse creating files and opening for writing.
        assertEquals(Errno.EACCES, err(() -> fs.mknod("/Friends/bob/x", 0644, 0)));
        assertEquals(Errno.EACCES, err(() -> open("/Groups/team", 1)));
        // After unmountAll the root is empty and the account path no longer resolves.
        fs.unmountAll();
        assertEquals(List.of(".", ".."), dir("/"));
        assertEquals(Errno.ENOENT, err(() -> stat(p(""))));
    }
}
