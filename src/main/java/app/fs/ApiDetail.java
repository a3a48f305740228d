package app.fs;

/**
 * Detail an ApiException carries about its cause; each caller supplies its own kind.
 */
public interface ApiDetail {
}
