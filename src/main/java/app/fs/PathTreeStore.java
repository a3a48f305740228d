package app.fs;

/**
 * Keeps the marked paths in a tree of path elements. A node that is marked
 * finished covers its whole subtree.
 */
public class PathTreeStore extends MarkedPathStore {

  public PathTreeStore(String rootName) {
    // The root node is named after the given string. Paths below it are stored as one node per
    // '/'-separated element.
    super(new PathNode(toBytes(rootName)));
  }

  @Override
  public void addPath(FsPath path) {
    PathNode head = (PathNode) this.root;
    addPathNodes(path.toString('/'), head);
  }

  private void addPathNodes(String path, PathNode node) {
    // splitPath yields the first element and the rest, where the rest is null for the last
    // element.
    String[] tmp = splitPath(path);
    PathNode child;
    child = node.addChild(toBytes(tmp[0]));
    if (tmp[1] != null) {
      addPathNodes(tmp[1], child);
    } else {
      // Only the last element is marked finished. Example: adding a/b/c creates a, b and c and
      // marks only c.
      child.setFinished(true);
    }
  }

  @Override
  public boolean containsPath(FsPath path) {
    TreeNode node = getNode(path);

    // verify that at that position in the tree, we actually have a finished path
    // the result may be null or not be finished, in which case we return false
    if ((node != null) && ((PathNode)node).isFinished()) {
      return true;
    }
    return false;
  }

  @Override
  public void removePath(FsPath path, boolean isDir) {
    PathNode head = (PathNode) this.root;
    removePathNodes(path.toString('/'), head, isDir);
  }

  private void removePathNodes(String path, PathNode node, boolean isDir) {
    PathNode child = null;

    // Every node on the way down loses its finished mark, the root included, so no ancestor keeps
    // covering the removed path.
    node.setFinished(false);

    String[] tmp = splitPath(path);

    child = (PathNode) node.getChild(toBytes(tmp[0]));
    if (child == null) {
      return;
    } else {
      if (tmp[1] != null) {
        // path has more elements left
        removePathNodes(tmp[1], child, isDir);

        // only remove child nodes if they are now empty
        if (child.isLeaf()) {
          // Nodes are pruned bottom-up once they have no children left.
          node.removeChild(child);
        }
      } else {
        if (isDir) {
          // a node with children only loses its finished mark
          if (child.isLeaf()) {
            node.removeChild(child);
          }
          else {
            child.setFinished(false);
          }
        }
        else {
          node.removeChild(child);
        }
      }
    }
  }

  protected TreeNode findNode(String path) {
    PathNode head = (PathNode) this.root;
    // the empty path stands for the root node
    if ("".equals(path) == true) {
      if (head.isFinished()) {
        return head;
      } else {
        return null;
      }
    } else {
      return findChildNode(path, head);
    }
  }

  private PathNode findChildNode(String path, PathNode node) {
    // a finished node covers the whole subtree
    if (node.isFinished()) {
      // A finished node on the way covers the rest. The root is returned as a non-null marker, not
      // the matching node. Example: with a finished, a/b/c is found.
      return (PathNode) this.root;
    }
    PathNode child = null;
    String[] tmp = splitPath(path);
    child = (PathNode) node.getChild(toBytes(tmp[0]));

    if (tmp[1] != null && child != null) {
      return findChildNode(tmp[1], child);
    } else {
      if (child != null && child.isFinished() == true) {
        return child;
      } else {
        return null;
      }
    }
  }

}
