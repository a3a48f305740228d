package app.fs;

/**
 * Matches a key against an array of patterns.
 */
public abstract class ArrayPatternMatcher implements StringMatcher {
    private String[] patterns;

    public ArrayPatternMatcher(String[] patterns) {
        this.patterns = patterns;
    }

    /**
     * True as soon as any stored pattern matches. An empty array never matches. The argument is
     * passed as the second, leaf-path parameter.
     */
    @Override
    public boolean matches(String leafPath) {
        for (String testPattern : patterns) {
            if (matches(testPattern, leafPath))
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
