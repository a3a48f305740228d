/*
 * Declares the asynchronous requests of the client: each dispatch method takes the callback or
 * listener that receives the outcome, and the paged ones carry a chunk size or a RemotePath chunk
 * offset.
 */
package app.fs;

/**
 * Requests whose outcome is reported to the given callback.
 */
public interface RequestService {

  void dispatchUpdate(UpdateCallback callback, FileInfo item, SubItem sub, GroupPath gpath);

  void dispatchItem(ItemListener listener, ItemReference arg, int chunksize, RemotePath chunkoffset);

  void dispatchItemRemoval(ItemRemovalListener listener, RemotePath rootDir);

  void dispatchSquare(SquareCallback callback, long user, OfficeInfo office, int events, int array, RemotePath chunkoffset);

  void dispatchReference(ReferenceCallback callback, ItemReference arg);

  void dispatchOffset(OffsetCallback callback, ItemReference arg, long offset);

  void dispatchListing(ListingCallback callback, long last, int nitems, RemotePath chunkoffset);
}
