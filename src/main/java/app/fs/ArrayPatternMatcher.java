package app.fs;

/**
 * Matches a key against an array of patterns.
 */
public abstract class ArrayPatternMatcher implements StringMatcher {
    private String[] strings;

    public ArrayPatternMatcher(String[] strings) {
        this.strings = strings;
    }

    /**
     * True as soon as any stored pattern matches. An empty array never matches. The argument is
     * passed as the second, leaf-path parameter.
     */
    @Override
    public boolean matches(String pattern) {
        for (String test : strings) {
            if (matches(test, pattern))
                return true;
        }
        return false;
    }

    /**
     * @param testPattern
     * @param leafPath
     * @return true on a match.
     */
    protected abstract boolean matches(String testPattern, String leafPath);
}
