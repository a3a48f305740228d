/*
 * Single-method test of whether a path string matches.
 */
package app.fs;

/**
 * Matches patterns.
 */
public interface StringMatcher {
    boolean matches(String path);
}
