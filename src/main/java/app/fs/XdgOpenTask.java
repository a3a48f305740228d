/*
 * A task run on the display thread that starts xdg-open for the path and does not wait for it to
 * finish. If the process cannot be started, it logs the error and falls back to SWT's
 * Program.launch.
 */
package app.fs;

import java.io.IOException;

import org.eclipse.swt.program.Program;

class XdgOpenTask implements Runnable {

    final SystemBrowser owner;
    private final String path;

    XdgOpenTask(SystemBrowser owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        Process child = null;
        try {
            child = Runtime.getRuntime().exec(new String[]{"xdg-open", path});
            // close the child's streams, nothing is read from or written to them
            child.getOutputStream().close();
            child.getInputStream().close();
            child.getErrorStream().close();
        } catch (IOException e) {
            SystemBrowser.log.error("IO - xdg-open failed. Ensure xdg-utils is installed.", e);
            // The fallback runs only when starting xdg-open or closing its streams throws
            // IOException.
            Program.launch(path);
        }
    }
}
