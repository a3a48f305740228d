package app.fs;

/**
 * An account name. Account names are the first segment of paths.
 */
public final class UserName {

    private final String name;

    /**
     * @param strict
     *            true to refuse a name that cannot stand as a path segment
     */
    public UserName(String name, boolean strict) throws RelativePathException {
        if (strict && !new FsContainer(name).isNormalized()) {
            throw new RelativePathException("not a valid account name: " + name);
        }
        this.name = name;
    }

    UserName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
