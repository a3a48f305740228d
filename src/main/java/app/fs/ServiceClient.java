package app.fs;

/**
 * Client of a remote service; owner of the callbacks that forward its
 * results.
 */
public class ServiceClient {
}
