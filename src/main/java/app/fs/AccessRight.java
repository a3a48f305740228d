package app.fs;

/**
 * An access right on a fact. The client passes it on and reads nothing from it.
 */
public class AccessRight {
}
