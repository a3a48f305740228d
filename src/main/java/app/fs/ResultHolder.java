package app.fs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds the result or the failure of one dispatched request until a caller
 * fetches it.
 */
public class ResultHolder<T> implements Callback {

  private final CountDownLatch done = new CountDownLatch(1);

  private volatile T result;

  private volatile SerializableException failure;

  /**
   * Waits for the result.
   * 
   * @param timeout
   *          milliseconds to wait, 0 waits as long as it takes
   * @return the result, null for requests that complete without one
   * @throws TimeoutException
   *           no result within the timeout, or the wait was interrupted
   * @throws SerializableException
   *           the failure the request reported
   */
  public T getResult(int timeout) throws TimeoutException, SerializableException {
    try {
      if (timeout <= 0) {
        done.await();
      } else if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
        throw new TimeoutException("no result within " + timeout + " ms");
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new TimeoutException("interrupted while waiting for the result");
    }
    if (failure != null) {
      throw failure;
    }
    return result;
  }

  public void setResult(T result) {
    this.result = result;
    done.countDown();
  }

  /** completes a request that has no result */
  public void complete() {
    setResult(null);
  }

  @Override
  public void onFailure(SerializableException failure) {
    this.failure = failure;
    done.countDown();
  }
}
