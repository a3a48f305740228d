package app.fs;

/**
 * Thrown by a method its class does not support.
 */
public class UnsupportedCallException extends UnsupportedOperationException {
}
