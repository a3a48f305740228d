/*
 * Fixed key bindings for Linux. Each binding is a string starting with '@', followed by modifiers
 * and a key joined by '+'. An empty string leaves that action without a shortcut. No two non-empty
 * bindings here are equal, so a new binding should avoid all of them.
 */
package app.fs;

public class ShortcutKeyBindings implements ShortcutProvider {

    @Override
    public String getUnderlineShortcut() {
        return "@Ctrl+Shift+U";
    }

    @Override
    public String getRedoShortcut() {
        return "@Ctrl+Shift+Y";
    }

    /**
     * Backup has no shortcut.
     */
    @Override
    public String getBackupShortcut() {
        return "";
    }

    /**
     * Reload is bound to F5 while getRefreshShortcut returns empty, so only reload has a key.
     */
    @Override
    public String getReloadShortcut() {
        return "@F5";
    }

    @Override
    public String getToggleBarShortcut() {
        return "@Ctrl+F10";
    }

    @Override
    public String getToggleViewShortcut() {
        return "@Ctrl+F9";
    }

    /**
     * Forward, back and up all use Alt with an arrow key.
     */
    @Override
    public String getForwardShortcut() {
        return "@Alt+ARROW_RIGHT";
    }

    @Override
    public String getBackShortcut() {
        return "@Alt+ARROW_LEFT";
    }

    @Override
    public String getUpShortcut() {
        return "@Alt+ARROW_UP";
    }

    @Override
    public String getLogoutShortcut() {
        return "";
    }

    @Override
    public String getStartShortcut() {
        return "";
    }

    @Override
    public String getStopShortcut() {
        return "";
    }

    @Override
    public String getPreferencesShortcut() {
        return "";
    }

    @Override
    public String getAboutShortcut() {
        return "";
    }

    /**
     * Help is on F1 and rename is on F2, further down.
     */
    @Override
    public String getHelpShortcut() {
        return "@F1";
    }

    /**
     * Exit has no key; quitting the application uses Ctrl+Q from getQuitAppShortcut.
     */
    @Override
    public String getExitShortcut() {
        return "";
    }

    @Override
    public String getNewFolderShortcut() {
        return "@Ctrl+Shift+N";
    }

    /**
     * Paste special adds Shift to the plain paste binding Ctrl+V.
     */
    @Override
    public String getPasteSpecialShortcut() {
        return "@Ctrl+Shift+V";
    }

    @Override
    public String getRefreshShortcut() {
        return "";
    }

    @Override
    public String getSearchShortcut() {
        return "";
    }

    @Override
    public String getLockShortcut() {
        return "@Ctrl+L";
    }

    @Override
    public String getDuplicateShortcut() {
        return "@Ctrl+D";
    }

    @Override
    public String getMakeLinkShortcut() {
        return "";
    }

    /**
     * Copy link adds Shift to Ctrl+C, which is the plain copy binding.
     */
    @Override
    public String getCopyLinkShortcut() {
        return "@Ctrl+Shift+C";
    }

    @Override
    public String getCloseShortcut() {
        return "@Ctrl+W";
    }

    /**
     * Save As has Ctrl+Shift+S while getSaveShortcut returns empty, so plain save has no key.
     */
    @Override
    public String getSaveAsShortcut() {
        return "@Ctrl+Shift+S";
    }

    @Override
    public String getQuitAppShortcut() {
        return "@Ctrl+Q";
    }

    @Override
    public String getSaveShortcut() {
        return "";
    }

    @Override
    public String getNewShortcut() {
        return "@Ctrl+N";
    }

    @Override
    public String getDebugShortcut() {
        return "@F12";
    }

    @Override
    public String getNextWindowShortcut() {
        return "@Ctrl+F6";
    }

    /**
     * Debug step uses F8 alone and toggle debug uses Ctrl+F8, so the two differ only by the Ctrl
     * modifier.
     */
    @Override
    public String getDebugStepShortcut() {
        return "@F8";
    }

    @Override
    public String getToggleDebugShortcut() {
        return "@Ctrl+F8";
    }

    @Override
    public String getRenameShortcut() {
        return "@F2";
    }

    @Override
    public String getCopyShortcut() {
        return "@Ctrl+C";
    }

    @Override
    public String getMoveShortcut() {
        return "";
    }

    @Override
    public String getOpenShortcut() {
        return "";
    }

    @Override
    public String getEditShortcut() {
        return "@Ctrl+E";
    }

    /**
     * Upload uses Ctrl+U, which differs from the Ctrl+Shift+U underline binding.
     */
    @Override
    public String getUploadShortcut() {
        return "@Ctrl+U";
    }

    @Override
    public String getPropertiesShortcut() {
        return "";
    }

    @Override
    public String getShareShortcut() {
        return "";
    }

    @Override
    public String getCutShortcut() {
        return "@Ctrl+X";
    }

    @Override
    public String getSelectAllShortcut() {
        return "@Ctrl+A";
    }

    @Override
    public String getPasteShortcut() {
        return "@Ctrl+V";
    }

    /**
     * Delete uses the bare Delete key with no modifier.
     */
    @Override
    public String getDeleteShortcut() {
        return "@Delete";
    }

}
