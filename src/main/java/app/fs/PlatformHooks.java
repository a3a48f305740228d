package app.fs;

import org.eclipse.swt.widgets.Display;

/**
 * Calls into the platform at points of the application's life.
 */
public interface PlatformHooks {
    public void onInit();
    public void onShutdown();
    public void onConfigChanged(Config aConfig);
    public void applyTheme(Theme aTheme, Display disp);
    public void onDisplayInit(Display aDisplay);
    public void onTerminate();
    public void onPause();
}
