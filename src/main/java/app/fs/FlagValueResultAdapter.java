/*
 * Collects a flag answer that arrives through setFlagValue in the ResultHolder and gives it back
 * to a waiting caller as a Boolean, wrapping checked failures in RuntimeException.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

public class FlagValueResultAdapter extends ResultHolder implements FlagValueCallback {

  public Boolean getBooleanResult(int timeout) throws TimeoutException {
    try {
    // Calls super.getResult explicitly, so the getResult override below does not recurse back into
    // this method.
    return (Boolean) super.getResult(timeout);
    } catch (SerializableException ex) {
        throw new RuntimeException(ex);
  }
  }

  /**
   * Unboxes the result, so a null result throws NullPointerException. A TimeoutException is
   * rethrown unchecked.
   */
  public boolean awaitBooleanResult() {
    try {
    return getBooleanResult(0);
    } catch (TimeoutException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void setFlagValue(boolean result) {
    super.setResult(result);
  }

  @Override
  public Object getResult(int timeout) throws TimeoutException {
    return getBooleanResult(timeout);
  }

}
