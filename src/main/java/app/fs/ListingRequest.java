/*
 * Holds the last value, item count and chunk offset of a listing; each is set once.
 */
package app.fs;

/**
 * Request for a listing.
 */
class ListingRequest {

  final long last;
  final int nitems;
  final RemotePath chunkoffset;

  ListingRequest(long last, int nitems, RemotePath chunkoffset) {
    this.last = last;
    this.nitems = nitems;
    this.chunkoffset = chunkoffset;
  }
}
