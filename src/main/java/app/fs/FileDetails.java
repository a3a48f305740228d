package app.fs;

/**
 * The details of a file. The client passes it on and reads nothing from it.
 */
public class FileDetails {
}
