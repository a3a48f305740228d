package app.fs;

import java.io.File;

/**
 * Where the client is: the storage service it talks to. The service's stand-in keeps its data in
 * the directory of setting lanladex.storage.dir.
 */
public final class Environment {

    private static Environment current;

    private final StorageService service;

    public Environment(StorageService service) {
        this.service = service;
    }

    public static synchronized Environment current() {
        if (current == null) {
            current = new Environment(LocalStorageService.open(new File(Config.get("lanladex.storage.dir"))));
        }
        return current;
    }

    public StorageService getService() {
        return service;
    }
}
