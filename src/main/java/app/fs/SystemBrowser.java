/*
 * Opens URLs and files by queuing an XdgOpenTask on the SWT display thread through asyncExec, so
 * callers return before any external program starts. It also builds icon images from the program
 * SWT associates with a name. canOpenUrl and canOpenFile always return false, and reset and user
 * notification do nothing.
 */
package app.fs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemBrowser implements BrowserSupport {
    static final Logger log = LoggerFactory.getLogger(SystemBrowser.class);
    @Override
    public boolean canOpenUrl(String url) {
        return false;
    }

    @Override
    public void openUrl(Display disp, String url, boolean urlNeedsScheme) {
        if (urlNeedsScheme) {
            String comp = getFirstPathComponent(url);
            if (!comp.contains(":") || comp.length() <= 2)
                url = "http://" + url;
        }
        openAsync(disp, url);
    }

    private static String getFirstPathComponent(String pathString) {
        int slash = pathString.indexOf('/');
        int backslash = pathString.indexOf('\\');
        if (slash == -1 && backslash == -1) {
            // There is no path component
            return pathString;
        }
        if (slash == -1) {
            return pathString.substring(0, backslash);
        }
        if (backslash == -1) {
            return pathString.substring(0, slash);
        }
        // Both separators are present here, so the earlier one ends the component.
        return pathString.substring(0, Math.min(slash, backslash));
    }

    @Override
    public boolean canOpenFile(String file) {
        return false;
    }

    @Override
    public void open(Display disp, String file) {
        openAsync(disp, file);
    }

    @Override
    public void openAsync(Display disp, String url) {
        // Null or empty input is ignored, and nothing is queued.
        if (url == null || url.length() <= 0)
            return;
        disp.asyncExec(new XdgOpenTask(this, url));
    }

    @Override
    public Image createImage(Display disp, String aUrl, int id) {
        Image ret = null;
        // Returns null for a null or empty name, when no program is found, when the program has no
        // image, or when SWT throws NullPointerException. A returned Image is owned by the caller
        // and must be disposed.
        if (aUrl != null && aUrl.length() != 0) {
            try {
                Program p = Program.findProgram(aUrl);
                if (p != null) {
                    ImageData imageData = p.getImageData();
                    if (imageData != null)
                        ret = new Image(disp, imageData);
                }
            } catch (NullPointerException e) {
                // ignore
            }
        }
        return ret;
    }

    @Override
    public void onReset() {}

    @Override
    public void notifyUser(String title, String text, String yesName, String noName) {
    }
}
