package app.fs;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

/**
 * The http hosts that serve file contents, from the comma-separated setting {@code lanladex.mirrors}
 * (e.g. http://127.0.0.1:8081,http://127.0.0.1:8082). The list reads the setting on each use.
 */
public final class Mirrors {

    public static final String PREFIX = "http://";
    public static final String SETTING = "lanladex.mirrors";

    public static final List<String> URLS = new AbstractList<String>() {
        @Override
        public String get(int index) {
            return urls().get(index);
        }

        @Override
        public int size() {
            return urls().size();
        }
    };

    private Mirrors() {
    }

    private static List<String> urls() {
        String value = Config.get(SETTING);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalStateException("no download mirror: setting " + SETTING + " is empty");
        }
        return Arrays.asList(value.trim().split("\\s*,\\s*"));
    }

}
