package app.fs;

/**
 * A provisioned account being activated: activate takes its code, setPassword completes the
 * activation on the service.
 */
public class UserAccount {

    private final StorageService service;
    private final String name;
    private String code;

    UserAccount(StorageService service, String name) {
        this.service = service;
        this.name = name;
    }

    public String getKey() {
        return name;
    }

    /** Takes the activation code for the account of that key. */
    public void activate(String code, String key) throws InvalidPasswordHintException, CryptoException {
        if (!name.equals(key)) {
            throw new CryptoException("key of another account: " + key, null);
        }
        this.code = code;
    }

    public UserAccount prepare(Object settings) {
        return this;
    }

    /** StorageException unless activate was called. */
    public void commit() throws StorageException {
        if (code == null) {
            throw new StorageException("account " + name + " is not activated");
        }
    }

    /** Activates the account on the service with this password; BackupException on a wrong code. */
    public void setPassword(String password) {
        try {
            service.activate(name, code, password);
        } catch (ItemException e) {
            throw new BackupException(e);
        }
    }
}
