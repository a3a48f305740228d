package app.fs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps marked paths as a tree with one node per path element. A path is
 * contained when it was added or lies on the way to an added path.
 */
public class MarkedPathStore {

  /** the node of the empty path */
  protected final TreeNode root;

  public MarkedPathStore(String rootName) {
    this(new TreeNode(toBytes(rootName)));
  }

  protected MarkedPathStore(TreeNode root) {
    this.root = root;
  }

  /**
   * @return the first '/'-separated element and the rest, the rest is null for
   *         the last element.
   */
  protected static String[] splitPath(String path) {
    int i = path.indexOf('/');
    if (i < 0 || i == path.length() - 1) {
      return new String[] { i < 0 ? path : path.substring(0, i), null };
    }
    return new String[] { path.substring(0, i), path.substring(i + 1) };
  }

  protected static byte[] toBytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  protected static String toText(byte[] data) {
    return new String(data, StandardCharsets.UTF_8);
  }

  public void addPath(FsPath path) {
    TreeNode node = this.root;
    for (String rest = path.toString('/'); rest != null && !rest.isEmpty();) {
      String[] tmp = splitPath(rest);
      node = node.getOrAddChild(toBytes(tmp[0]));
      rest = tmp[1];
    }
  }

  /**
   * @return the node of the given path, the root for the empty path, null if
   *         the path is not in the tree.
   */
  public TreeNode getNode(FsPath path) {
    TreeNode node = this.root;
    for (String rest = path.toString('/'); node != null && rest != null && !rest.isEmpty();) {
      String[] tmp = splitPath(rest);
      node = node.getChild(toBytes(tmp[0]));
      rest = tmp[1];
    }
    return node;
  }

  /**
   * @return the marked paths below the given path (the leaves of its subtree),
   *         relative to it. Empty if there are none.
   */
  public List<FsPath> getChildren(FsPath path) {
    List<FsPath> result = new ArrayList<FsPath>();
    TreeNode node = getNode(path);
    if (node != null) {
      for (TreeNode child : node.getChildren()) {
        collectLeaves(child, toText(child.getData()), result);
      }
    }
    return result;
  }

  private static void collectLeaves(TreeNode node, String relPath, List<FsPath> result) {
    if (node.isLeaf()) {
      try {
        result.add(new FsPath(relPath));
      } catch (RelativePathException e) {
        // stored elements always form a relative path
        throw new IllegalStateException(e);
      }
    }
    for (TreeNode child : node.getChildren()) {
      collectLeaves(child, relPath + "/" + toText(child.getData()), result);
    }
  }

  /**
   * @return the number of direct children of the given path.
   */
  public int countChildren(FsPath path) {
    TreeNode node = getNode(path);
    return node == null ? 0 : node.childCount();
  }

  public boolean hasChildren(FsPath path) {
    return countChildren(path) > 0;
  }

  public boolean containsPath(FsPath path) {
    return getNode(path) != null;
  }

  /**
   * removes the path with everything below it, and every parent that is left
   * without children. isDir only matters to subclasses that mark nodes.
   */
  public void removePath(FsPath path, boolean isDir) {
    removeNodes(path.toString('/'), this.root);
  }

  private void removeNodes(String path, TreeNode node) {
    if (path.isEmpty()) {
      // the empty path: drop all children of the root
      for (TreeNode child : new ArrayList<TreeNode>(node.getChildren())) {
        node.removeChild(child);
      }
      return;
    }
    String[] tmp = splitPath(path);
    TreeNode child = node.getChild(toBytes(tmp[0]));
    if (child == null) {
      return;
    }
    if (tmp[1] != null) {
      removeNodes(tmp[1], child);
      if (!child.isLeaf()) {
        return;
      }
    }
    node.removeChild(child);
  }

  public boolean isEmpty() {
    return this.root.isLeaf();
  }

}
