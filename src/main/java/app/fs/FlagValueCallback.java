package app.fs;

/**
 * Receives a flag value.
 */
public interface FlagValueCallback extends Callback {

  void setFlagValue(boolean value);
}
