package app.fs;

/**
 * A path on the remote side. The client passes it on and reads nothing from it.
 */
public class RemotePath {
}
