package app.fs;

import java.util.List;

/**
 * The client's only door to the storage service. A session string from login names the account
 * every later call acts for; items are named by their identifiers.
 */
public interface StorageService {

    /** An item as the service keeps it. parent is null for an account's root and recycle bin. */
    record Item(String id, String parent, String name, boolean folder, long created, long modified,
            long size, long version, String hash) {
    }

    /** The logged-in account: quota and used space in bytes, its root and recycle bin ids. */
    record Account(String name, String displayName, long quota, long used, String root,
            String bin, List<String> friends, List<String> groups) {
    }

    /** @return a session string for the other calls */
    String login(String user, String password) throws LoginException;

    void logout(String session);

    Account getAccount(String session) throws AccessException;

    /** The item with this id, if it belongs to the session's account. */
    Item getItem(String session, String id) throws AccessException, NotFoundException;

    List<Item> list(String session, String folderId) throws AccessException, NotFoundException;

    Item create(String session, String parentId, String name, boolean folder)
            throws AccessException, NotFoundException, NotAllowedException;

    /** Moves and/or renames; the parent stays when parentId is the item's own parent. */
    Item move(String session, String id, String parentId, String name)
            throws AccessException, NotFoundException, NotAllowedException;

    /** Copies the item (with its subtree) into parentId under name. */
    Item copy(String session, String id, String parentId, String name)
            throws AccessException, NotFoundException, NotAllowedException;

    /** Moves the item into the account's recycle bin. */
    void delete(String session, String id) throws AccessException, NotFoundException, NotAllowedException;

    Item setModified(String session, String id, long time) throws AccessException, NotFoundException;

    byte[] read(String session, String id) throws AccessException, NotFoundException;

    /** Replaces the contents; the version grows by one. StorageException when over quota. */
    Item write(String session, String id, byte[] data)
            throws AccessException, NotFoundException, NotAllowedException;

    /** A new account; AlreadyExistsException when the name is taken. */
    void createAccount(String name, String password, String displayName, String email)
            throws NotAllowedException;

    /** Gives a provisioned account its password, given its activation code. */
    void activate(String name, String code, String password) throws NotFoundException, NotAllowedException;
}
