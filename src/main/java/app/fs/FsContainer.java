package app.fs;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * One name: a path segment, the name of an item or account, the key of a mounted folder.
 */
public class FsContainer {

    /** The empty name of the root. */
    public static final FsContainer ROOT = new FsContainer("");

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

    private final String name;

    public FsContainer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A usable item name: not empty, not "." or "..", no '/' or NUL, and in Unicode NFC form.
     */
    public boolean isNormalized() {
        return name.length() > 0 && !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0
                && name.indexOf('\0') < 0 && Normalizer.isNormalized(name, Normalizer.Form.NFC);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FsContainer && ((FsContainer) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
