package app.fs;

/**
 * Request for an entry of an item.
 */
class EntryRequest {

  final ItemReference request;
  final FileEntry user;
  final RemotePath office;

  EntryRequest(ItemReference request, FileEntry user, RemotePath office) {
    this.request = request;
    this.user = user;
    this.office = office;
  }
}
