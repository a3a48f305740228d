package app.fs;

/**
 * The owner of facts. The client passes it on and reads nothing from it.
 */
public class Owner {
}
