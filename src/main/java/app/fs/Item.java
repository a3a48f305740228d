package app.fs;

/**
 * An item reported to an ItemListener. The client passes it on and reads nothing from it.
 */
public class Item {
}
