package app.fs;

/**
 * Receives a boolean result.
 */
public interface BooleanCallback extends Callback {

  void setBooleanValue(boolean value);
}
