package app.fs;

/**
 * Something whose storage space counts for the drive.
 */
public interface SpaceProvider {
	Account getStorage();
}
