package app.fs;

/**
 * The details of a fact. The client passes it on and reads nothing from it.
 */
public class FactDetails {
}
