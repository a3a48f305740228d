/*
 * Wraps each call's arguments in a matching request object and hands it, with the caller's
 * callback, to the inherited dispatcher. dispatchAndWait and dispatchAndWaitWith add blocking
 * forms. Each builds its own result object as the callback, dispatches, then waits on it with
 * timeout 0 and turns a TimeoutException into a RuntimeException.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

public class RequestDispatcher extends DispatchingService implements RequestService {

  /**
   * Every dispatch method uses the dispatcher field that DispatchingService keeps from this
   * constructor.
   */
  public RequestDispatcher(Dispatcher dispatcher) {
    super(dispatcher);
  }

  public void dispatchFlag(FlagListener listener, FileInfo item, FileEntry finfo) {
      dispatcher.dispatch(new FlagRequest(item, finfo), listener);
  }

  public void dispatchRequest(FileInfoCallback callback, FileInfo item) {
      dispatcher.dispatch(new FileInfoRequest(item), callback);
  }

  @Override
  public void dispatchUpdate(UpdateCallback callback, FileInfo item, SubItem sub, GroupPath gpath) {
      dispatcher.dispatch(new UpdateRequest(item, sub, gpath), callback);
  }

  /**
   * UpdateResult serves as the callback, so the wait below is on this request's own answer.
   */
  public void dispatchAndWait(FileInfo item, SubItem sub, GroupPath gpath) {
    UpdateResult result = new UpdateResult();

    dispatchUpdate(result, item, sub, gpath);
    try {
      result.getVoidResult(0);
    } catch (TimeoutException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * The finfo array and the necessary flag go unchanged into GroupsRequest together with the item
   * reference.
   */
  public void dispatchGroups(GroupsCallback listener, FileEntry[] finfo, boolean necessary, ItemReference request) {
      dispatcher.dispatch(new GroupsRequest(finfo, necessary, request), listener);
  }

  public void dispatchProgress(ProgressListener listener, ItemReference request) {
      dispatcher.dispatch(new ProgressRequest(request), listener);
  }

  @Override
  public void dispatchItem(ItemListener listener, ItemReference arg, int chunksize, RemotePath chunkoffset) {
      dispatcher.dispatch(new ItemRequest(arg, chunksize, chunkoffset), listener);
  }

  @Override
  public void dispatchItemRemoval(ItemRemovalListener listener, RemotePath rootDir) {
      dispatcher.dispatch(new ItemRemovalRequest(rootDir), listener);
  }

  @Override
  public void dispatchSquare(SquareCallback callback, long user, OfficeInfo office, int events, int array, RemotePath chunkoffset) {
      dispatcher.dispatch(new SquareRequest(user, office, events, array, chunkoffset), callback);
  }

  public void dispatchEntry(EntryCallback callback, ItemReference request, FileEntry user, RemotePath office) {
      dispatcher.dispatch(new EntryRequest(request, user, office), callback);
  }

  /**
   * Same pattern for entry requests: finfo is passed as dispatchEntry's user argument and gpath as
   * its office argument.
   */
  public void dispatchAndWaitWith(ItemReference request, FileEntry finfo, RemotePath gpath) {
    EntryResult callback = new EntryResult();
    dispatchEntry(callback, request, finfo, gpath);
    try {
      callback.getVoidResult(0);
    } catch (TimeoutException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void dispatchReference(ReferenceCallback callback, ItemReference arg) {
      dispatcher.dispatch(new ReferenceRequest(arg), callback);
  }

  @Override
  public void dispatchOffset(OffsetCallback callback, ItemReference arg, long offset) {
      dispatcher.dispatch(new OffsetRequest(arg, offset), callback);
  }

  @Override
  public void dispatchListing(ListingCallback callback, long last, int nitems, RemotePath chunkoffset) {
      dispatcher.dispatch(new ListingRequest(last, nitems, chunkoffset), callback);
  }
}
