package app.fs;

/**
 * The service could not store the change, e.g. the account's quota is used up.
 */
public class StorageException extends NotAllowedException {

    public StorageException(String message) {
        super(message);
    }
}
