package app.fs;

/**
 * Information about a fact. The client passes it on and reads nothing from it.
 */
public class FactInfo {
}
