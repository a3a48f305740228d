package app.fs;

import java.io.File;
import java.io.IOException;

/**
 * Runs external programs.
 */
public class ProcessUtil {

    /**
     * Runs the command in aDir, drops its output and waits for it.
     *
     * @return the exit code
     */
    public static int execute(File aDir, String... aCommand) throws IOException, InterruptedException {
        return new ProcessBuilder(aCommand).directory(aDir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }
}
