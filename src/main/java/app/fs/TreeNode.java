package app.fs;

import gnu.trove.map.hash.TCustomHashMap;

import java.util.Collection;
import java.util.Collections;

/**
 * Children are keyed by their byte[] data. The child map stays null until the first child is
 * added, and getChildren, childCount, isLeaf and getChild treat null as no children.
 */
class TreeNode {
  /**
   * Strategy used to compare byte[] elements in child map.
   */
  protected final ByteArrayHashStrategy hashStrategy = new ByteArrayHashStrategy();

  /**
   * Data for this node.
   */
  protected final byte[] data;

  /**
   * One child node for each path element.
   */
  protected TCustomHashMap<byte[], TreeNode> children;

  /**
   * @param data
   *          Data for this node, usually a path element.
   */
  TreeNode(final byte[] data) {
    this.data = data;
  }

  /**
   * Returns the list of nodes that are children of this node.
   * 
   * @return Returns the child list. Never null.
   */
  public Collection<TreeNode> getChildren() {
    if (this.children == null) {
      return Collections.emptySet();
    }
    return this.children.values();
  }

  /**
   * @return number of children
   */
  public int childCount() {
    if (this.children == null) {
      return 0;
    }
    return this.children.size();
  }

  /**
   * Returns the child with the given name if present, and otherwise creates a
   * new child TreeNode with that name and adds it to this node.
   */
  public TreeNode getOrAddChild(final byte[] name) {
    TreeNode n = null;

    if (this.children == null) {
      // byte[] keys need the content-based strategy because arrays compare by identity. A lookup
      // with an equal but distinct array still finds the child.
      this.children = new TCustomHashMap<byte[], TreeNode>(hashStrategy, 2, .75f);
    } else {
      n = this.children.get(name);
      if (n != null) {
        return n;
      }
    }
    n = new TreeNode(name);
    this.children.put(name, n);
    return n;
  }

  /**
   * @return Returns the data.
   */
  public byte[] getData() {
    return this.data;
  }

  /**
   * A node with no children is a leaf.
   * 
   * @return Returns a boolean indicating whether this node is a leaf.
   */
  public boolean isLeaf() {
    return (this.children == null || this.children.size() == 0) ? true : false;
  }

  /** removes the given child node, returns true if it was present */
  public boolean removeChild(TreeNode n) {
    // The child is removed by its data, so any node with equal bytes removes it. The child map
    // must already exist.
    if (this.children.remove(n.data) != null) {
      return true;
    }
    return false;
  }

  /**
   * @return Returns a string representation of this node.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("{").append(MarkedPathStore.toText(this.data)).append(",[");
    int i = 0;
    for (TreeNode child : getChildren()) {
      if (i++ > 0) {
        sb.append(",");
      }
      sb.append(MarkedPathStore.toText(child.getData()));
    }
    sb.append("]").append("}");
    return sb.toString();
  }

  /**
   * gets the child for a given data.
   * 
   * @param needle
   * @return the child, or null if there is none.
   */
  public TreeNode getChild(byte[] needle) {
    if (this.children != null) {
      return this.children.get(needle);
    }
    return null;
  }

}
