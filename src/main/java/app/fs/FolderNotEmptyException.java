package app.fs;

/**
 * A folder with children is not deleted without the recursive flag.
 */
public class FolderNotEmptyException extends NotAllowedException {

    public FolderNotEmptyException(String message) {
        super(message);
    }
}
