/*
 * Resource bundle that returns each requested key as its own value; listing keys throws
 * UnsupportedCallException.
 */
package app.fs;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class KeyAsValueBundle extends ResourceBundle {

  @Override
  public Enumeration<String> getKeys() {
    throw new UnsupportedCallException();
  }

  @Override
  protected Object handleGetObject(String key) {
    return key;
  }

}
