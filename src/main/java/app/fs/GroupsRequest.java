/*
 * Bundles the entries, the necessary flag and the item reference of one groups request.
 */
package app.fs;

/**
 * Request for the groups of entries.
 */
class GroupsRequest {

  final FileEntry[] finfo;
  final boolean necessary;
  final ItemReference request;

  GroupsRequest(FileEntry[] finfo, boolean necessary, ItemReference request) {
    this.finfo = finfo;
    this.necessary = necessary;
    this.request = request;
  }
}
