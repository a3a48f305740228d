package app.fs;

/**
 * Decides on name clashes in a transfer's target folder: the default refuses them.
 */
public class TransferPolicy {

    void check(RemoteFolder target, FsContainer name) throws AlreadyExistsException, AccessException {
        if (target.findChild(name) != null) {
            throw new AlreadyExistsException(name + " already exists in " + target.getNameString());
        }
    }
}
