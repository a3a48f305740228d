package app.fs;

import gnu.trove.map.hash.TCustomHashMap;

/**
 * Tree node implementation that can only be finished or non-finished.
 */
class PathNode extends TreeNode {

  private boolean finished = false;

  /**
   * @param name Name of the node.
   */
  PathNode(final byte[] name) {
    super(name);
  }

  public PathNode addChild(final byte[] name) {
    PathNode n = null;
    // The child map is made on first use with room for two. An existing child is returned as is,
    // so adding a path again keeps its subtree and finished mark.
    if (this.children == null) {
      this.children = new TCustomHashMap<byte[], TreeNode>(hashStrategy, 2, .75f);
    } else {
      n = (PathNode) this.children.get(name);
      if (n != null) {
        return n;
      }
    }
    n = new PathNode(name);
    this.children.put(name, n);
    return n;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  /**
   * Returns the PathNode child of this node with the given name, creating it if
   * it doesn't exist yet.
   */
  @Override
  public TreeNode getOrAddChild(byte[] name) {
    // Delegating keeps every child a PathNode, which the casts in PathTreeStore rely on.
    return addChild(name);
  }
}
