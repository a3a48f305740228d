package app.fs;

/**
 * An item could not be read or changed on the service. Unchecked; the failure that caused it, if
 * any, tells why (see isNotFound, isAccessDenied, isDeleted).
 */
public class BackupException extends RuntimeException {

    public BackupException(String message) {
        super(message);
    }

    public BackupException(Throwable cause) {
        super(cause);
    }

    public BackupException(String message, Throwable cause) {
        super(message, cause);
    }

    public boolean isNotFound() {
        return getCause() instanceof NotFoundException || getCause() instanceof ObjectFailureException;
    }

    public boolean isAccessDenied() {
        return getCause() instanceof AccessException || getCause() instanceof NotAllowedException
                || getCause() instanceof ReadOnlyException;
    }

    /**
     * True when the item was moved to the recycle bin or removed.
     */
    public boolean isDeleted() {
        return getCause() instanceof ObjectFailureException;
    }
}
