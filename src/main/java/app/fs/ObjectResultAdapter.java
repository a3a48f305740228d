/*
 * Turns an ObjectInfoCallback into a blocking ObjectInfo result. @SneakyThrows lets
 * RequestFailedException reach the caller, and every other SerializableException is wrapped in a
 * RuntimeException.
 */
package app.fs;

import lombok.SneakyThrows;

public class ObjectResultAdapter extends ResultHolder implements ObjectInfoCallback {

  @SneakyThrows
  public ObjectInfo getObjectResult(int timeout) {
    try {
      return (ObjectInfo) super.getResult(timeout);
    } catch (RequestFailedException ex) {
      throw ex;
    } catch (SerializableException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void onObjectInfo(ObjectInfo info) {
    super.setResult(info);
  }

  @Override
  public Object getResult(int timeout) {
    return getObjectResult(timeout);
  }

}
