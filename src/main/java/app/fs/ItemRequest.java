package app.fs;

/**
 * Request for the items of a reference, in chunks.
 */
class ItemRequest {

  final ItemReference arg;
  final int chunksize;
  final RemotePath chunkoffset;

  ItemRequest(ItemReference arg, int chunksize, RemotePath chunkoffset) {
    this.arg = arg;
    this.chunksize = chunksize;
    this.chunkoffset = chunkoffset;
  }
}
