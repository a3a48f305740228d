package app.fs;

/**
 * A part of an item to update. The client passes it on and reads nothing from it.
 */
public class SubItem {
}
