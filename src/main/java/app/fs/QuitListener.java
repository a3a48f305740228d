/*
 * Callback with a single no-argument onQuit notification.
 */
package app.fs;

public interface QuitListener extends Callback {

    public void onQuit();
}
