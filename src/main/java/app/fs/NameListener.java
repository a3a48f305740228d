package app.fs;

/**
 * Listener that receives a name.
 */
public interface NameListener extends Callback {

    /**
     * Called with the name.
     *
     * @param name the name.
     */
    public void onName(String name);
}
