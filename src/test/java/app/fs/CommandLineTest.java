/*
 * Drives the command-line registry the way a user would, through text lines, against a temporary
 * base directory with one account created in start. run splits a line, executes it and returns
 * everything it printed. folder logs in and creates a folder directly through the client, to set
 * up the test data. The registry and the session are static, so login state carries over from one
 * test to the next. For that reason, tests that need a user log in through folder or run first.
 * end logs out and restores the base directory property.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandLineTest {

    static File dir;
    static CommandRegistry reg = new CommandRegistry();
    static Session session;
    /**
     * Read at class load, before start overwrites the property.
     */
    static String oldBase = System.getProperty("lanladex.base");

    @BeforeAll
    static void start() throws Exception {
        dir = Files.createTempDirectory("cmd").toFile();
        System.setProperty("lanladex.base", dir.getPath());
        System.setProperty("lanladex.storage.dir", new File(dir, "storage").getPath());
        Environment.current().getService().createAccount("cmduser", "pw1", "Cmd User", "cmd@example.org");
        session = new Session();
        // These constructors are called only for what they do with reg and session. The instances
        // themselves are not kept.
        new CommandSet(reg, session);
        new CommandContext(reg, session);
        new MessageSink(reg);
    }

    @AfterAll
    static void end() {
        run("logout");
        if (oldBase == null) {
            System.clearProperty("lanladex.base");
        } else {
            System.setProperty("lanladex.base", oldBase);
        }
    }

    static String run(String line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PrintStream flushes automatically, so out already holds all the text when it is
        // read.
        reg.run(CommandRegistry.split(line), new PrintStream(out, true));
        return out.toString();
    }

    static RemoteFolder folder(String name) throws Exception {
        // Logging in again is harmless. An already logged-in session only reports "Already logged
        // in".
        run("login cmduser pw1");
        return session.getClient().getFilesystem().getAccountRoot().createFolder(new FsContainer(name));
    }

    @Test
    void helpVersionAndExitAtThePrompt() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The input goes on after exit, and exactly one "Version " in the output shows that the
        // prompt stops reading at exit.
        reg.prompt(new ByteArrayInputStream("help\nversion\nexit\nversion\n".getBytes()), new PrintStream(out, true));
        String text = out.toString();
        for (Command c : reg.getCommands()) {
            // help must print each registered command's usage on a line of its own.
            assertTrue(text.contains(c.getUsage() + "\n"), c.getName());
        }
        assertTrue(text.contains("Returns the internal identifier of an item."));
        assertEquals(1, text.split("Version ").length - 1, "stops at exit: " + text);
        assertTrue(text.endsWith("Bye.\n"));
    }

    @Test
    void loginCurrentUserAndLogout() throws Exception {
        run("logout");
        assertTrue(run("getCurrentUser").contains("No user logged in"));
        String wrong = run("login cmduser nope");
        // A wrong password prints a usage hint together with the LoginException name.
        assertTrue(wrong.contains("must be written as") && wrong.contains("LoginException"), wrong);
        assertTrue(run("login cmduser pw1 enableAutoLogin").contains("Logged in as cmduser"));
        // enableAutoLogin stores an auto-login preference, and logout clears it again, as checked
        // below.
        assertNotNull(Preferences.instance().getAutoLogin());
        assertTrue(run("login cmduser pw1").contains("Already logged in as cmduser"));
        assertTrue(run("getCurrentUser").contains("Current user: Cmd User"));
        assertTrue(run("logout").contains("Logged out"));
        assertNull(Preferences.instance().getAutoLogin());
        assertTrue(run("getCurrentUser").contains("No user logged in"));
    }

    @Test
    void readingCommands() throws Exception {
        RemoteFolder docs = folder("Docs");
        docs.createFile(new FsContainer("a.txt")).write("hello".getBytes());
        String id = docs.getIdentifier().asString();
        assertTrue(run("list cmduser/Docs").contains("Listing items in cmduser/Docs\na.txt\n"));
        assertTrue(run("exists cmduser/Docs/a.txt").contains("Result: true, false"));
        assertTrue(run("exists cmduser/Docs/b.txt").contains("Not found."));
        String attributes = run("getAttributes cmduser/Docs/a.txt");
        // The size matches the 5-byte "hello", followed by the expected content hash.
        assertTrue(attributes.contains("Size 5 bytes\nContent hash: aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d"), attributes);
        assertTrue(attributes.contains(", 5, 5, 1, aaf4c61d"), attributes);
        assertTrue(run("getAttributes cmduser/Docs").contains("Number of children: 1"));
        assertTrue(run("getIdentifier cmduser/Docs").contains(id + "\n"));
        // getPath accepts an item identifier followed by a relative name and returns the full
        // path.
        assertTrue(run("getPath " + id + "/a.txt").contains("cmduser/Docs/a.txt\n"));
        assertTrue(run("getPath cmduser/Nothing").contains("NotFoundException"));
    }

    @Test
    void changingCommands() throws Exception {
        folder("Work");
        RemoteFilesystem fs = session.getClient().getFilesystem();
        folder("Src").createFile(new FsContainer("a.txt")).write("abc".getBytes());
        // createFolder prints nothing on success. Creating the same folder again prints Error 128.
        assertEquals("", run("createFolder cmduser/Work Sub"));
        assertTrue(run("createFolder cmduser/Work Sub").startsWith("Error 128: "));
        // Copying into a folder keeps the name a.txt. Copying onto a path gives the copy the new
        // name b.txt.
        run("copy cmduser/Src/a.txt cmduser/Work");
        run("copy cmduser/Src/a.txt cmduser/Work/Sub/b.txt");
        assertTrue(run("copy cmduser/Work cmduser/Work").startsWith("Error 100"));
        run("move cmduser/Work/a.txt cmduser/Src/c.txt");
        run("move cmduser/Work/Sub/b.txt cmduser/Work");
        assertTrue(run("move cmduser/Work/b.txt x").startsWith("Error 105: "));
        // The backslash escapes the space, so "d e.txt" is a single argument. FsPath later uses
        // the name without the escape.
        run("rename cmduser/Src/c.txt d\\ e.txt");
        run("changeDate cmduser/Src/d\\ e.txt 1000");
        // Moving onto an existing name fails, and the check below shows that the target's date of
        // 1000 was kept.
        assertTrue(run("move cmduser/Src/a.txt cmduser/Src/d\\ e.txt").startsWith("Error: "));
        assertEquals(1000, fs.resolve(new FsPath("cmduser/Src/d e.txt"), false).getModificationDate());
        assertTrue(run("exists cmduser/Work/b.txt").contains("true"));
        assertTrue(run("exists cmduser/Src/a.txt").contains("true"));
        assertTrue(run("exists cmduser/Work/a.txt").contains("Not found."));
        // Without the flag a non-empty folder is refused. Sub is empty by now because b.txt was
        // moved out, and true deletes Work together with b.txt.
        assertTrue(run("delete cmduser/Work").contains("FolderNotEmptyException"));
        assertEquals("", run("delete cmduser/Work/Sub"));
        assertEquals("", run("delete cmduser/Work true"));
        assertTrue(run("exists cmduser/Work").contains("Not found."));
    }

    @Test
    void downloadFetchesTheStoredContents() throws Exception {
        // 200000 bytes is more than one 65536-byte block, so the download needs several blocks.
        byte[] data = new byte[200000];
        new Random(4).nextBytes(data);
        folder("Dl").createFile(new FsContainer("big.bin")).write(data);
        File target = new File(dir, "big.bin");
        String out = run("download cmduser/Dl/big.bin " + target);
        // Output must include the progress line and end with the completion message.
        assertTrue(out.contains("big.bin: 100%") && out.endsWith("Downloaded big.bin\n"), out);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    void testTcpConnects() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
            assertTrue(run("testTcp 127.0.0.1 " + port).contains("Successfully connected"));
        }
        // The listening socket is closed at this point, so the same port must now fail with an
        // error.
        assertTrue(run("testTcp 127.0.0.1 " + port).startsWith("Error: "));
    }

}
