package app.fs;

/**
 * The client's cache, handed to StorageSupport.createStorage.
 */
public class CacheManager {
}
