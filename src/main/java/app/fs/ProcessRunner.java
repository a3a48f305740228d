package app.fs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs external programs.
 */
public final class ProcessRunner {
	private ProcessRunner() {
	}

	/**
	 * Runs the command in dir and waits for it; its output is discarded.
	 *
	 * @return the exit code
	 */
	public static int run(File dir, String[] command) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		return p.waitFor();
	}

	/**
	 * Runs the command and returns its standard output; a nonzero exit code throws.
	 */
	public static String execute(String... command) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = p.getInputStream()) {
			in.transferTo(out);
		}
		int code = p.waitFor();
		if (code != 0)
			throw new IOException(command[0] + " exited with " + code);
		return out.toString();
	}
}
