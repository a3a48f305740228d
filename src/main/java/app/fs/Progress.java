package app.fs;

/**
 * The progress of a job. The client passes it on and reads nothing from it.
 */
public class Progress {
}
