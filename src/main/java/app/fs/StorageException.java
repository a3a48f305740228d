package app.fs;

/**
 * The service could not store the change, e.g. the account's quota is used up.
 */
public class StorageException extends NotAllowedException {

    public StorageException() {
    }

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }
}
