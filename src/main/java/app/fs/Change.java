package app.fs;

/**
 * A change reported to a ChangeListener. The client passes it on and reads nothing from it.
 */
public class Change {
}
