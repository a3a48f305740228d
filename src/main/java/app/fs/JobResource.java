package app.fs;

/**
 * What a job transfers.
 */
public interface JobResource {
}
