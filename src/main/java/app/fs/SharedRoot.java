package app.fs;

/**
 * The root of shared content: an account or a group.
 */
public interface SharedRoot extends SpaceProvider {
	SpaceProvider getAccount();
}
