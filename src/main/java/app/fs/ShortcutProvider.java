/*
 * Supplies the window's shortcut strings and turns them into SWT accelerator codes by OR-ing one
 * modifier flag or key code for each '+'-separated part.
 */
package app.fs;

import org.eclipse.swt.SWT;

/**
 * Key combinations of the window's actions, e.g. "@Ctrl+Shift+N"; "" for none.
 */
public interface ShortcutProvider {

  String getUnderlineShortcut();

  String getRedoShortcut();

  String getBackupShortcut();

  String getReloadShortcut();

  String getToggleBarShortcut();

  String getToggleViewShortcut();

  String getForwardShortcut();

  String getBackShortcut();

  String getUpShortcut();

  String getLogoutShortcut();

  String getStartShortcut();

  String getStopShortcut();

  String getPreferencesShortcut();

  String getAboutShortcut();

  String getHelpShortcut();

  String getExitShortcut();

  String getNewFolderShortcut();

  String getPasteSpecialShortcut();

  String getRefreshShortcut();

  String getSearchShortcut();

  String getLockShortcut();

  String getDuplicateShortcut();

  String getMakeLinkShortcut();

  String getCopyLinkShortcut();

  String getCloseShortcut();

  String getSaveAsShortcut();

  String getQuitAppShortcut();

  String getSaveShortcut();

  String getNewShortcut();

  String getDebugShortcut();

  String getNextWindowShortcut();

  String getDebugStepShortcut();

  String getToggleDebugShortcut();

  String getRenameShortcut();

  String getCopyShortcut();

  String getMoveShortcut();

  String getOpenShortcut();

  String getEditShortcut();

  String getUploadShortcut();

  String getPropertiesShortcut();

  String getShareShortcut();

  String getCutShortcut();

  String getSelectAllShortcut();

  String getPasteShortcut();

  String getDeleteShortcut();

  /**
   * The SWT accelerator of a shortcut: "@Ctrl+Shift+N" gives SWT.MOD1 | SWT.MOD2 | 'N', "@F5" SWT.F5,
   * "@Alt+ARROW_UP" SWT.MOD3 | SWT.ARROW_UP; "" gives 0.
   */
  static int toAccelerator(String shortcut) {
    int acc = 0;
    // Removing '@' first lets an empty shortcut split into a single empty part, which adds
    // nothing, so "" yields 0; matching is case-sensitive.
    for (String part : shortcut.replace("@", "").split("\\+")) {
      switch(part) {
        case "": break;
        // SWT's platform-neutral MOD keys are used, so Ctrl maps to MOD1, which SWT treats as
        // Command on macOS.
        case "Ctrl": acc |= SWT.MOD1; break;
        case "Shift": acc |= SWT.MOD2; break;
        case "Alt": acc |= SWT.MOD3; break;
        case "Delete": acc |= SWT.DEL; break;
        case "ARROW_UP": acc |= SWT.ARROW_UP; break;
        case "ARROW_DOWN": acc |= SWT.ARROW_DOWN; break;
        case "ARROW_LEFT": acc |= SWT.ARROW_LEFT; break;
        case "ARROW_RIGHT": acc |= SWT.ARROW_RIGHT; break;
        default:
          // A one-character part is its own key code, so "N" adds 'N'. Any longer unlisted part is
          // read as a function key: "F5" drops its first character, parses 5 and gives SWT.F1 + 5
          // - 1, which is SWT.F5 because SWT numbers its function keys consecutively. A longer
          // part without a numeric suffix makes Integer.parseInt throw NumberFormatException.
          acc |= part.length() == 1 ? part.charAt(0) : SWT.F1 + Integer.parseInt(part.substring(1)) - 1;
      }
    }
    return acc;
  }
}
