package app.fs;

/**
 * Simple Change Listener.
 */
public interface ChangeListener extends Callback {

    /**
     * Receives one Change per call.
     */
    public void onChange(Change listener);
}
