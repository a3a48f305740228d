package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RemoteFilesystemTest {

    static Environment env;

    @BeforeAll
    static void storage() throws Exception {
        env = new Environment(LocalStorageService.open(Files.createTempDirectory("storage").toFile()));
    }

    static RemoteFilesystem login(String user) throws Exception {
        env.getService().createAccount(user, "secret1", user.toUpperCase(), user + "@example.org");
        LoginInfo login = new LoginInfo(new UserName(user, true), "secret1", false, false);
        return new EventPayload(env, Preferences.instance(), login).getFilesystem();
    }

    @Test
    void wrongPasswordIsALoginError() throws Exception {
        login("carol");
        LoginInfo wrong = new LoginInfo(new UserName("carol", false), "nope", false, false);
        assertThrows(LoginException.class, () -> new EventPayload(env, Preferences.instance(), wrong));
        assertThrows(AccessException.class, () -> new EventPayload(env, null).getFilesystem());
    }

    @Test
    void identifierStandsAsFirstSegment() throws Exception {
        RemoteFilesystem fs = login("alice");
        RemoteFolder docs = fs.getAccountRoot().createFolder(new FsContainer("Docs"));
        RemoteFile file = docs.createFile(new FsContainer("a.txt"));
        file.write("hello".getBytes());
        String id = docs.getIdentifier().asString();
        RemoteItemBase found = fs.resolve(new FsPath(id + "/a.txt"), false);
        assertSame(file, found);
        assertEquals("alice/Docs/a.txt", found.getPath().toString());
        assertSame(docs, found.getParent());
        assertEquals(5, ((RemoteFile) found).getContent().length());
        assertThrows(AlreadyExistsException.class, () -> fs.getAccountRoot().createFolder(new FsContainer("Docs")));
        assertThrows(NotFoundException.class, () -> fs.resolve(new FsPath("alice/Docs/b.txt"), false));
        assertThrows(NotFoundException.class, () -> login("eve").resolve(new FsPath(id), false));
    }

    @Test
    void deleteMovesToTheRecycleBin() throws Exception {
        RemoteFilesystem fs = login("bob");
        RemoteFolder root = fs.getAccountRoot();
        RemoteFolder old = root.createFolder(new FsContainer("Old"));
        old.createFile(new FsContainer("x"));
        root.delete(true, new ItemSpecImpl(old)).waitFor();
        assertThrows(NotFoundException.class, () -> fs.resolve(new FsPath("bob/Old"), false));
        assertEquals(0, root.getChildren(true, ItemFilter.ALL).size());
        RemoteFolder bin = fs.getRecycleBin();
        assertEquals(1, bin.getChildren(true, ItemFilter.ALL).size());
        assertEquals(bin.getIdentifier().asString() + "/Old/x",
                fs.resolve(new FsPath(old.getIdentifier().asString() + "/x"), false).getPath().toString());
        assertThrows(ReadOnlyException.class, () -> bin.transfer(new TransferOptions(new TransferState()),
                TransferType.COPY, new TransferPolicy(), null, new ItemSpec[] { new ItemSpecImpl(root) }));
    }
}
