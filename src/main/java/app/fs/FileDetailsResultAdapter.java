/*
 * Turns a FileDetailsCallback into a blocking result. onFileDetails stores the details in
 * ResultHolder, and getFileDetailsResult or awaitFileDetailsResult wait for them, wrapping any
 * SerializableException in a RuntimeException.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

public class FileDetailsResultAdapter extends ResultHolder implements FileDetailsCallback {

  public FileDetails getFileDetailsResult(int timeout) throws TimeoutException {
    try {
    return (FileDetails) super.getResult(timeout);
    } catch (SerializableException ex) {
        throw new RuntimeException(ex);
  }
  }

  public FileDetails awaitFileDetailsResult() {
    try {
    return getFileDetailsResult(0);
    } catch (TimeoutException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void onFileDetails(FileDetails details) {
    super.setResult(details);
  }

  /**
   * The untyped getter delegates here so every read gets the same wrapping.
   */
  @Override
  public Object getResult(int timeout) throws TimeoutException {
    return getFileDetailsResult(timeout);
  }

}
