package app.fs;

/**
 * The source or target location of a backup.
 */
public interface IAppLocation {
}
