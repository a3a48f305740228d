package app.fs;

/**
 * The path of a group. The client passes it on and reads nothing from it.
 */
public class GroupPath {
}
