package app.fs;

/**
 * Request to remove the items below a path.
 */
class ItemRemovalRequest {

  final RemotePath rootDir;

  ItemRemovalRequest(RemotePath rootDir) {
    this.rootDir = rootDir;
  }
}
