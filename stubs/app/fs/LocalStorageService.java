/*
 * Stand-in for the online storage service (the server). It keeps accounts, folders, files,
 * identifiers and each account's recycle bin in ONE local directory (setting
 * lanladex.storage.dir): db.properties for the records, contents/<id> for file contents. Every
 * call locks the directory, so several client processes can share it. File contents are served
 * over HTTP on 127.0.0.1 at /enccontents/<segment> with Range requests, for the block downloader.
 *
 * Seeding accounts: java -cp <classpath> app.fs.LocalStorageService add NAME PASSWORD [DISPLAY [EMAIL]]
 * (also: provision NAME CODE [EMAIL], friend NAME OTHER, group NAME GROUP).
 */
package app.fs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

public class LocalStorageService implements StorageService {

    /** Quota of a new account: 5 GiB. */
    static final long QUOTA = 5L << 30;

    private static final Map<File, LocalStorageService> OPEN = new HashMap<File, LocalStorageService>();
    private static boolean serving;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File dir;
    private final File dbFile;
    private final Properties db = new Properties();
    private long dbStamp = -1;
    private final Map<String, String> sessions = new HashMap<String, String>();

    LocalStorageService(File dir) {
        this.dir = dir;
        this.dbFile = new File(dir, "db.properties");
        new File(dir, "contents").mkdirs();
    }

    /** The service of that directory, its HTTP server started once per process. */
    public static synchronized LocalStorageService open(File dir) {
        LocalStorageService s = OPEN.get(dir.getAbsoluteFile());
        if (s == null) {
            s = new LocalStorageService(dir);
            OPEN.put(dir.getAbsoluteFile(), s);
        }
        if (!serving) {
            serveContents();
            serving = true;
        }
        return s;
    }

    // ---- records, read and written under the directory lock ----

    private synchronized <T> T locked(boolean write, Callable<T> op) throws ItemException {
        try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, ".lock"), "rw");
                FileLock lock = lockFile.getChannel().lock()) {
            long stamp = dbFile.lastModified() ^ dbFile.length();
            if (stamp != dbStamp) {
                db.clear();
                if (dbFile.exists()) {
                    try (InputStream in = new FileInputStream(dbFile)) {
                        db.load(in);
                    }
                }
                dbStamp = stamp;
            }
            T result = op.call();
            if (write) {
                try (OutputStream out = new FileOutputStream(dbFile)) {
                    db.store(out, null);
                }
                dbStamp = dbFile.lastModified() ^ dbFile.length();
            }
            return result;
        } catch (ItemException | RuntimeException e) {
            dbStamp = -1; // drop changes not stored
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String get(String key) {
        return db.getProperty(key);
    }

    private String item(String id, String field) {
        return get("item." + id + "." + field);
    }

    private void setItem(String id, String field, Object value) {
        db.setProperty("item." + id + "." + field, String.valueOf(value));
    }

    private Item record(String id) {
        return new Item(id, item(id, "parent"), item(id, "name"), Boolean.parseBoolean(item(id, "folder")),
                Long.parseLong(item(id, "created")), Long.parseLong(item(id, "modified")),
                Long.parseLong(item(id, "size")), Long.parseLong(item(id, "version")), item(id, "hash"));
    }

    private String account(String session) throws AccessException {
        String name;
        synchronized (sessions) {
            name = sessions.get(session);
        }
        if (name == null) {
            throw new AccessException("not logged in");
        }
        return name;
    }

    /** The item's id if it belongs to the session's account. */
    private String own(String session, String id) throws AccessException, NotFoundException {
        if (id == null || !account(session).equals(item(id, "account"))) {
            throw new NotFoundException("no item " + id);
        }
        return id;
    }

    private String folder(String session, String id) throws AccessException, NotFoundException {
        if (!Boolean.parseBoolean(item(own(session, id), "folder"))) {
            throw new NotFoundException(item(id, "name") + " is not a folder");
        }
        return id;
    }

    private List<String> children(String id) {
        List<String> l = new ArrayList<String>();
        for (String key : db.stringPropertyNames()) {
            if (key.endsWith(".parent") && id.equals(db.getProperty(key))) {
                l.add(key.substring(5, key.length() - 7));
            }
        }
        l.sort(Comparator.comparing(c -> item(c, "name")));
        return l;
    }

    /** Refuses a target folder that is the recycle bin or already holds name (other than id). */
    private void checkTarget(String account, String parent, String name, String id) throws NotAllowedException {
        if (parent.equals(get("account." + account + ".bin"))) {
            throw new NotAllowedException("the recycle bin takes no new items");
        }
        if (!new FsContainer(name).isNormalized()) {
            throw new NotAllowedException("not a valid name: " + name);
        }
        for (String c : children(parent)) {
            if (item(c, "name").equals(name) && !c.equals(id)) {
                throw new AlreadyExistsException(name + " already exists");
            }
        }
    }

    /** Refuses roots, bins, and a target inside the item itself. */
    private void checkMovable(String id, String target) throws NotAllowedException {
        if (item(id, "parent") == null) {
            throw new NotAllowedException(item(id, "name") + " cannot be moved, copied or deleted");
        }
        for (String p = target; p != null; p = item(p, "parent")) {
            if (p.equals(id)) {
                throw new NotAllowedException("a folder cannot go into itself");
            }
        }
    }

    private String newItem(String account, String parent, String name, boolean folder) {
        String id;
        do {
            id = String.format("%012x", RANDOM.nextLong() & 0xffffffffffffL);
        } while (item(id, "name") != null);
        long now = System.currentTimeMillis();
        if (parent != null) {
            setItem(id, "parent", parent);
        }
        setItem(id, "account", account);
        setItem(id, "name", name);
        setItem(id, "folder", folder);
        setItem(id, "created", now);
        setItem(id, "modified", now);
        setItem(id, "size", 0);
        setItem(id, "version", 0);
        setItem(id, "hash", hash(new byte[0]));
        return id;
    }

    private File contents(String id) {
        return new File(dir, "contents/" + id);
    }

    private byte[] contentsOf(String id) throws IOException {
        File f = contents(id);
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    private long used(String account) {
        long used = 0;
        for (String key : db.stringPropertyNames()) {
            if (key.endsWith(".account") && account.equals(db.getProperty(key))) {
                used += Long.parseLong(db.getProperty(key.substring(0, key.length() - 7) + "size"));
            }
        }
        return used;
    }

    private static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> list(String value) {
        return value == null || value.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    // ---- the service ----

    /** The user is an account name or an account's e-mail address. */
    @Override
    public String login(String user, String password) throws LoginException {
        String name;
        try {
            name = locked(false, () -> {
                for (String key : db.stringPropertyNames()) {
                    String a = key.substring(8, Math.max(8, key.length() - 9));
                    if (key.startsWith("account.") && key.endsWith(".password") && db.getProperty(key).equals(password)
                            && (a.equals(user) || user.equalsIgnoreCase(get("account." + a + ".email")))) {
                        return a;
                    }
                }
                return null;
            });
        } catch (ItemException e) {
            throw new LoginException(e.getMessage());
        }
        if (name == null) {
            throw new LoginException("wrong user name or password");
        }
        String session = Long.toHexString(RANDOM.nextLong());
        synchronized (sessions) {
            sessions.put(session, name);
        }
        return session;
    }

    @Override
    public void logout(String session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    @Override
    public Account getAccount(String session) throws AccessException {
        String a = account(session);
        try {
            return locked(false, () -> new Account(a, get("account." + a + ".display"),
                    Long.parseLong(get("account." + a + ".quota")), used(a), get("account." + a + ".root"),
                    get("account." + a + ".bin"), list(get("account." + a + ".friends")),
                    list(get("account." + a + ".groups"))));
        } catch (AccessException e) {
            throw e;
        } catch (ItemException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Item getItem(String session, String id) throws AccessException, NotFoundException {
        return read(() -> record(own(session, id)));
    }

    @Override
    public List<Item> list(String session, String folderId) throws AccessException, NotFoundException {
        return read(() -> {
            List<Item> l = new ArrayList<Item>();
            for (String c : children(folder(session, folderId))) {
                l.add(record(c));
            }
            return l;
        });
    }

    /** A reading call: only the lookup failures can occur. */
    private <T> T read(Callable<T> op) throws AccessException, NotFoundException {
        try {
            return locked(false, op);
        } catch (AccessException | NotFoundException e) {
            throw e;
        } catch (ItemException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Change<T> {
        T run() throws Exception;
    }

    /** A changing call. */
    private <T> T change(Change<T> op) throws AccessException, NotFoundException, NotAllowedException {
        try {
            return locked(true, op::run);
        } catch (AccessException | NotFoundException | NotAllowedException e) {
            throw e;
        } catch (ItemException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Item create(String session, String parentId, String name, boolean folder)
            throws AccessException, NotFoundException, NotAllowedException {
        return change(() -> {
            String a = account(session);
            checkTarget(a, folder(session, parentId), name, null);
            return record(newItem(a, parentId, name, folder));
        });
    }

    @Override
    public Item move(String session, String id, String parentId, String name)
            throws AccessException, NotFoundException, NotAllowedException {
        return change(() -> {
            own(session, id);
            checkMovable(id, folder(session, parentId));
            checkTarget(account(session), parentId, name, id);
            setItem(id, "parent", parentId);
            setItem(id, "name", name);
            return record(id);
        });
    }

    @Override
    public Item copy(String session, String id, String parentId, String name)
            throws AccessException, NotFoundException, NotAllowedException {
        return change(() -> {
            own(session, id);
            checkMovable(id, folder(session, parentId));
            String a = account(session);
            checkTarget(a, parentId, name, null);
            String copy = copyTree(a, id, parentId, name);
            if (used(a) > Long.parseLong(get("account." + a + ".quota"))) {
                throw new StorageException("quota exceeded");
            }
            return record(copy);
        });
    }

    private String copyTree(String account, String id, String parent, String name) throws IOException {
        String copy = newItem(account, parent, name, Boolean.parseBoolean(item(id, "folder")));
        for (String field : new String[] { "modified", "size", "version", "hash" }) {
            setItem(copy, field, item(id, field));
        }
        if (contents(id).exists()) {
            Files.copy(contents(id).toPath(), contents(copy).toPath());
        }
        for (String c : children(id)) {
            copyTree(account, c, copy, item(c, "name"));
        }
        return copy;
    }

    @Override
    public void delete(String session, String id) throws AccessException, NotFoundException, NotAllowedException {
        change(() -> {
            String bin = get("account." + account(session) + ".bin");
            checkMovable(own(session, id), bin);
            setItem(id, "parent", bin);
            return null;
        });
    }

    @Override
    public Item setModified(String session, String id, long time) throws AccessException, NotFoundException {
        try {
            return change(() -> {
                setItem(own(session, id), "modified", time);
                return record(id);
            });
        } catch (NotAllowedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] read(String session, String id) throws AccessException, NotFoundException {
        return read(() -> contentsOf(own(session, id)));
    }

    @Override
    public Item write(String session, String id, byte[] data)
            throws AccessException, NotFoundException, NotAllowedException {
        return change(() -> {
            String a = account(session);
            if (Boolean.parseBoolean(item(own(session, id), "folder"))) {
                throw new NotAllowedException(item(id, "name") + " is a folder");
            }
            if (used(a) - Long.parseLong(item(id, "size")) + data.length > Long.parseLong(get("account." + a + ".quota"))) {
                throw new StorageException("quota exceeded");
            }
            Files.write(contents(id).toPath(), data);
            setItem(id, "size", data.length);
            setItem(id, "version", Long.parseLong(item(id, "version")) + 1);
            setItem(id, "hash", hash(data));
            setItem(id, "modified", System.currentTimeMillis());
            return record(id);
        });
    }

    @Override
    public void createAccount(String name, String password, String displayName, String email)
            throws NotAllowedException {
        addAccount(name, password, null, displayName, email);
    }

    /** A new account, provisioned (no password yet) when code is set. */
    void addAccount(String name, String password, String code, String displayName, String email)
            throws NotAllowedException {
        try {
            change(() -> {
                if (!new FsContainer(name).isNormalized()) {
                    throw new NotAllowedException("not a valid account name: " + name);
                }
                String p = "account." + name + ".";
                if (get(p + "root") != null) {
                    throw new AlreadyExistsException("account " + name + " exists");
                }
                if (email != null && !email.isEmpty() && db.stringPropertyNames().stream().anyMatch(
                        k -> k.startsWith("account.") && k.endsWith(".email") && email.equalsIgnoreCase(db.getProperty(k)))) {
                    throw new NotAllowedException("the e-mail address " + email + " is in use");
                }
                db.setProperty(p + (code == null ? "password" : "code"), code == null ? password : code);
                db.setProperty(p + "display", displayName == null ? name : displayName);
                db.setProperty(p + "email", email == null ? "" : email);
                db.setProperty(p + "quota", String.valueOf(QUOTA));
                db.setProperty(p + "root", newItem(name, null, name, true));
                db.setProperty(p + "bin", newItem(name, null, "Recycle Bin", true));
                return null;
            });
        } catch (AccessException | NotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void activate(String name, String code, String password) throws NotFoundException, NotAllowedException {
        try {
            change(() -> {
                String p = "account." + name + ".";
                if (get(p + "root") == null) {
                    throw new NotFoundException("no account " + name);
                }
                if (code == null || !code.equals(get(p + "code"))) {
                    throw new NotAllowedException("wrong activation code for " + name);
                }
                db.remove(p + "code");
                db.setProperty(p + "password", password);
                return null;
            });
        } catch (AccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds value to the comma-separated list of an account. */
    void addTo(String name, String list, String value) throws NotFoundException {
        try {
            change(() -> {
                String key = "account." + name + "." + list;
                if (get("account." + name + ".root") == null) {
                    throw new NotFoundException("no account " + name);
                }
                List<String> l = list(get(key));
                if (!l.contains(value)) {
                    l.add(value);
                }
                db.setProperty(key, String.join(",", l));
                return null;
            });
        } catch (AccessException | NotAllowedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- contents over HTTP ----

    /**
     * One server per process serves the contents of every open directory. It listens on the port
     * of setting lanladex.mirrors when that is set (if another process already listens there,
     * that one serves the same directory), else on a free port, which it then puts into the
     * setting.
     */
    private static void serveContents() {
        String mirrors = System.getProperty("lanladex.mirrors");
        int port = mirrors == null ? 0 : URI.create(mirrors.split(",")[0].trim()).getPort();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/enccontents/", LocalStorageService::serve);
            server.setExecutor(null);
            server.start();
            if (mirrors == null) {
                System.setProperty("lanladex.mirrors", "http://127.0.0.1:" + server.getAddress().getPort());
            }
        } catch (BindException e) {
            // served by another process
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String seg = ex.getRequestURI().getPath().substring("/enccontents/".length());
            String id = new DataInputStream(new ByteArrayInputStream(PathEncoding.decode(seg))).readUTF();
            byte[] data = null;
            synchronized (LocalStorageService.class) {
                for (LocalStorageService s : OPEN.values()) {
                    data = data != null ? data : s.locked(false, () -> s.item(id, "name") == null ? null : s.contentsOf(id));
                }
            }
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int from = 0;
            int to = data.length - 1;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-");
                from = Integer.parseInt(r[0].trim());
                if (r.length > 1 && !r[1].trim().isEmpty()) {
                    to = Math.min(to, Integer.parseInt(r[1].trim()));
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            int len = Math.max(0, to - from + 1);
            ex.sendResponseHeaders(range != null ? 206 : 200, len == 0 ? -1 : len);
            if (len > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data, from, len);
                }
            }
        } catch (ItemException e) {
            ex.sendResponseHeaders(404, -1);
        } catch (IllegalArgumentException | IOException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    /** Seeds accounts: add, provision, friend, group (see the top of this file). */
    public static void main(String[] args) throws Exception {
        LocalStorageService s = new LocalStorageService(new File(Config.get("lanladex.storage.dir")));
        switch (args[0]) {
            case "add":
                s.addAccount(args[1], args[2], null, args.length > 3 ? args[3] : null, args.length > 4 ? args[4] : null);
                break;
            case "provision":
                s.addAccount(args[1], null, args[2], null, args.length > 3 ? args[3] : null);
                break;
            case "friend":
                s.addTo(args[1], "friends", args[2]);
                break;
            case "group":
                s.addTo(args[1], "groups", args[2]);
                break;
            default:
                throw new IllegalArgumentException("add|provision|friend|group ...");
        }
    }
}
