package app.fs;

/**
 * Information about a remote object. The client passes it on and reads nothing from it.
 */
public class ObjectInfo {
}
