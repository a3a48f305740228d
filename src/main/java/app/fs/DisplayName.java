package app.fs;

/**
 * The name an account shows to people.
 */
public final class DisplayName {

    private final String name;

    /**
     * @param trim
     *            true to drop surrounding blanks
     */
    public DisplayName(String name, boolean trim) {
        this.name = trim ? name.trim() : name;
    }

    public String getName() {
        return name;
    }
}
