/*
 * Mounts the storage drive under a temporary directory, the way the application's platform sets it
 * up, and runs its self test. Test 1 must pass at once. Test 2 must fail while no user is bound to
 * the session and pass after an account is created and logged in. The finally block logs out,
 * stops the drive and clears the mount property, so later tests in the same JVM start without a
 * mounted drive.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The drive's self test on the drive mounted as Main mounts it.
 */
class FuseSelfTestTest {

    @TempDir
    Path dir;

    @Test
    void myFilesCheckPassesOnlyWhileLoggedIn() throws Exception {
        System.setProperty("lanladex.mount", dir.resolve("drive").toString());
        LinuxPlatform platform = new LinuxPlatform();
        AppConfig.init(platform);
        Session session = new Session();
        AppContext.init(new LinuxApplicationInfo(), session);
        FuseFileSystemApi drive = platform.createStorage(new CacheManager(), new LinuxApplicationInfo());
        try {
            drive.start(null);
            // Polls up to 100 times at 50 ms, about five seconds, for the mount to become ready;
            // the loop never fails on its own, so a mount that is still not ready shows up as a
            // failed assertion below.
            for (int i = 0; i < 100 && !((FuseFileSystem) drive).isReady(); i++)
                Thread.sleep(50);
            SelfTest test = drive.getSelfTest();
            assertTrue(test.runTest(1));
            assertFalse(test.runTest(2));
            Environment.current().getService().createAccount("selftest", "secret1", "Self Test", "self@example.org");
            new SessionBinder(new AccountClient(Environment.current(), Preferences.instance(),
                    new LoginInfo(new UserName("selftest", true), "secret1", false, false)), session);
            assertTrue(test.runTest(2));
        } finally {
            session.logout();
            drive.stop();
            System.clearProperty("lanladex.mount");
        }
    }
}
