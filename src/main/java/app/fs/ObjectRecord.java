package app.fs;

/**
 * The creator an ObjectBase hands out for a type id.
 */
@FunctionalInterface
public interface ObjectRecord extends ObjectCreator {
}
