package app.fs;

import java.util.concurrent.TimeoutException;

/**
 * Waits for the completion of an entry request.
 */
public class EntryResult extends ResultHolder<Void> implements EntryCallback {

  /**
   * A failure of the request is rethrown wrapped in a RuntimeException.
   */
  public Void getVoidResult(int timeout) throws TimeoutException {
    try {
      return super.getResult(timeout);
    } catch (SerializableException ex) {
      throw new RuntimeException(ex);
    }
  }
}
