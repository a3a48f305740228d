/*
 * Callback that is handed a single boolean flag, isExtended.
 */
package app.fs;

public interface FlagListener extends Callback {

    public void onFlag(boolean isExtended);
}
