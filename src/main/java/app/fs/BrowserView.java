/*
 * Lays out a navigator tree that fills the view above a status panel pinned to the bottom, both on
 * a single-column grid. Selecting in the navigator refreshes the sync status and then the panel.
 * The selected folder is wrapped in a new RemoteDirectory on each request.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The main window's view of a logged-in account: its folders and the status panel.
 */
public class BrowserView extends Composite implements ContentView {

  private final Navigator navigator;

  private final StatusPanel statusPanel;

  public BrowserView(Composite parent, RemoteFilesystem fs) {
    super(parent, SWT.NONE);
    setLayout(new GridLayout(1, false));
    setBackground(UiContext.handlerFor(ThemeColorProvider.class).getBackground(getDisplay(), Theme.LIGHT));
    // INHERIT_DEFAULT lets the children draw on the light theme background set just above.
    setBackgroundMode(SWT.INHERIT_DEFAULT);
    navigator = new Navigator(this, fs, this::onSelect);
    navigator.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    statusPanel = new StatusPanel(this, this);
    statusPanel.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
  }

  private void onSelect() {
    StatusService.getInstance().refreshSyncStatus();
    statusPanel.refresh();
  }

  public Navigator getNavigator() {
    return navigator;
  }

  @Override
  public StatusPanel getStatusPanel() {
    return statusPanel;
  }

  /** The folder selected in the navigator, or null. */
  public RemoteDirectory getSelectedDirectory() {
    RemoteFolder folder = navigator.getSelectedFolder();
    // A new wrapper is made on each call, so two calls never return the same object; the result is
    // null when nothing is selected.
    return folder == null ? null : new RemoteDirectory(folder);
  }

  @Override
  public void activate() {
    getShell().setActive();
    navigator.getTree().setFocus();
  }
}
