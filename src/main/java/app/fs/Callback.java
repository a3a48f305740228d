package app.fs;

/**
 * Base of every callback handed to a Dispatcher: a request either reports its
 * result through the subtype's method or fails.
 */
public interface Callback {

  void onFailure(SerializableException failure);
}
