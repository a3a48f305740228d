/*
 * Shows the account's folder tree in an SWT tree with one root item, the account root labelled
 * with its user name. Each item stores its RemoteFolder as data and gets an empty child, so SWT
 * draws an expand arrow before the folder has been read. Expanding an item, or calling navigateTo
 * or reload, replaces its children with the folder's visible subfolders. Selections made by the
 * user and by select both run onSelect.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree of the account's folders, read from the service when a folder is expanded.
 */
public class Navigator {

  private final Tree tree;

  private final Runnable onSelect;

  private final ItemFilter filter = new ItemFilter();

  public Navigator(Composite parent, RemoteFilesystem fs, Runnable onSelect) {
    this.onSelect = onSelect;
    tree = new Tree(parent, SWT.SINGLE | SWT.BORDER);
    RemoteFolder root = fs.getAccountRoot();
    TreeItem item = new TreeItem(tree, SWT.NONE);
    item.setText(root.getUserName());
    item.setData(root);
    // Placeholder child so the root can be expanded before its folders are read.
    new TreeItem(item, SWT.NONE);
    tree.addListener(SWT.Expand, e -> fill((TreeItem) e.item));
    tree.addListener(SWT.Selection, e -> onSelect.run());
  }

  public Tree getTree() {
    return tree;
  }

  /** Reads the item's subfolders anew into the tree. */
  void fill(TreeItem item) {
    // Disposing the old children removes the placeholder and any earlier results, so reading a
    // folder again never duplicates entries.
    for (TreeItem child : item.getItems()) {
      child.dispose();
    }
    for (RemoteItemBase child : ((RemoteFolder) item.getData()).getChildren(true, filter)) {
      // Only subfolders that are not hidden get tree items; other items are skipped.
      if (child instanceof RemoteFolder && !child.isHidden()) {
        TreeItem ti = new TreeItem(item, SWT.NONE);
        ti.setText(child.getNameString());
        ti.setData(child);
        new TreeItem(ti, SWT.NONE);
      }
    }
  }

  public RemoteFolder getSelectedFolder() {
    TreeItem[] sel = tree.getSelection();
    return sel.length == 0 ? null : (RemoteFolder) sel[0].getData();
  }

  /**
   * Selects the folder of a path such as "alice/Docs", expanding the folders above it.
   */
  public void navigateTo(String path) throws NavigationException, OperationException {
    // For example, "alice/Docs" splits into ["alice", "Docs"], and "alice" must equal the root
    // item's text.
    String[] names = path.split("/");
    TreeItem item = tree.getItem(0);
    if (!item.getText().equals(names[0])) {
      throw new NavigationException(path + " is not in " + item.getText());
    }
    for (int i = 1; i < names.length; i++) {
      // Skips empty segments from doubled or trailing slashes, so "alice//Docs/" reaches the same
      // folder.
      if (names[i].isEmpty()) {
        continue;
      }
      try {
        fill(item);
      }
      catch(BackupException e) {
        throw new OperationException("cannot read " + item.getText(), e);
      }
      item.setExpanded(true);
      TreeItem next = null;
      // The loop does not stop at the first match, so if two subfolders share a name, the last one
      // is chosen.
      for (TreeItem child : item.getItems()) {
        if (child.getText().equals(names[i])) {
          next = child;
        }
      }
      if (next == null) {
        throw new NavigationException(path + " not found");
      }
      item = next;
    }
    // Uses select rather than setSelection alone, because a selection made in code does not fire
    // SWT.Selection and onSelect would not run.
    select(item);
  }

  /** Reads the selected folder's subfolders again. */
  public void reload() {
    TreeItem[] sel = tree.getSelection();
    if (sel.length > 0) {
      fill(sel[0]);
      sel[0].setExpanded(true);
    }
  }

  /** Selects the parent of the selected folder. */
  public void up() {
    TreeItem[] sel = tree.getSelection();
    // The root has no parent item, so up does nothing there.
    if (sel.length > 0 && sel[0].getParentItem() != null) {
      select(sel[0].getParentItem());
    }
  }

  private void select(TreeItem item) {
    tree.setSelection(item);
    onSelect.run();
  }
}
