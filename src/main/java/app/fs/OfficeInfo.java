package app.fs;

/**
 * Information about an office. The client passes it on and reads nothing from it.
 */
public class OfficeInfo {
}
