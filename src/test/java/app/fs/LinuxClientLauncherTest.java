/*
 * Checks how the Linux client launcher installs its start files into the directory named by
 * lanladex.base. It must write the lanladex script, which refers to loader3.jar, together with the
 * loader jar itself and the wualacmd wrapper, and make both scripts executable. An existing script
 * that names loader2.jar must be edited in place. With lanladex.package set, the command is
 * /usr/bin/lanladex and nothing is written. clear restores both properties after each test.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinuxClientLauncherTest {

    @TempDir
    Path base;

    /**
     * Read once at class load, so that clear can put back the value seen before any test changed
     * it.
     */
    static final String BASE = System.getProperty("lanladex.base");

    @AfterEach
    void clear() {
        System.setProperty("lanladex.base", BASE);
        System.clearProperty("lanladex.package");
    }

    @Test
    void installsLoaderScriptsAndPatchesLoader2() throws Exception {
        System.setProperty("lanladex.base", base.toString());
        ClientLauncher launcher = new LinuxPlatform().getComponent(ClientLauncher.class);
        LinuxApplicationInfo info = new LinuxApplicationInfo();

        String cmd = launcher.resolveCommand(info);
        File script = base.resolve("lanladex").toFile();
        assertEquals(script.getAbsolutePath(), cmd);
        assertTrue(base.resolve("loader3.jar").toFile().length() > 0);
        String text = Files.readString(script.toPath());
        assertTrue(text.contains("loader3.jar") && !text.contains("loader2.jar"), text);
        assertTrue(script.canExecute());
        File wrapper = base.resolve("wualacmd").toFile();
        assertEquals("#!/usr/bin/env bash\n./lanladex -nogui \"$@\"\n", Files.readString(wrapper.toPath()));
        assertTrue(wrapper.canExecute());

        // an older script already installed is kept but patched
        Files.writeString(script.toPath(), "#!/bin/sh\njava -cp loader2.jar x\n");
        // An existing script is patched rather than rewritten: only loader2.jar becomes
        // loader3.jar and the rest of the text stays as it was.
        launcher.resolveExecutable(info, false);
        assertEquals("#!/bin/sh\njava -cp loader3.jar x\n", Files.readString(script.toPath()));

        // a packaged client installs nothing
        Files.delete(script.toPath());
        System.setProperty("lanladex.package", "deb");
        assertEquals("/usr/bin/lanladex", launcher.resolveCommand(info));
        assertFalse(script.exists());
    }
}
