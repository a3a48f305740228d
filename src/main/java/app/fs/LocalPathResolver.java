package app.fs;

/**
 * Registry entry that gives the drive, which maps remote paths to local ones.
 * The start registers it: registry.register(LocalPathResolver.class, new LocalPathResolver(storage)).
 */
public class LocalPathResolver {
	private final FuseFileSystemApi resolver;

	public LocalPathResolver(FuseFileSystemApi resolver) {
		this.resolver = resolver;
	}

	public FuseFileSystemApi getResolver() {
		return resolver;
	}
}
