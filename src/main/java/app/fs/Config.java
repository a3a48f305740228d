/*
 * Looks up settings in three places in order: a system property, then the entry in the settings
 * file under the base directory, then a built-in default. The file is cached and read again only
 * when the resolved base directory changes. set writes the whole file back at once. The private
 * filter is per-instance and does not touch the static state.
 */
package app.fs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings: a system property, else the entry in {@code <base>/settings.properties}, else a default.
 * Every service address defaults to {@code lanladex.host}, which is this machine.
 */
public class Config {

    public static final String FILE_NAME = "settings.properties";

    private static Properties file;

    private static File loadedFrom;

    private ItemFilterRule privateFilter;

    /**
     * The class lock guards the cached file and loadedFrom, which get, set and save all share.
     */
    public static synchronized String get(String key) {
        String v = System.getProperty(key);
        // lanladex.base is never read from the file because settingsFile calls
        // get("lanladex.base"). Looking it up through load would recurse without end, so base
        // comes only from the system property or user.dir.
        if (v == null && !key.equals("lanladex.base")) {
            v = load().getProperty(key);
        }
        return v != null ? v : defaultValue(key);
    }

    /**
     * Stores the value (null removes it) in the settings file.
     */
    public static synchronized void set(String key, String value) {
        if (value == null) {
            load().remove(key);
        } else {
            load().setProperty(key, value);
        }
        save();
    }

    public static synchronized void save() {
        // Creates the base directory if it is missing. If that fails, the write below fails and
        // surfaces as an IllegalStateException.
        settingsFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(settingsFile())) {
            load().store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + settingsFile(), e);
        }
    }

    private static File settingsFile() {
        return new File(get("lanladex.base"), FILE_NAME);
    }

    private static Properties load() {
        File f = settingsFile();
        // If the base system property changes between calls, the next lookup reads the settings
        // file in the new directory.
        if (file == null || !f.equals(loadedFrom)) {
            file = new Properties();
            loadedFrom = f;
            // A missing file leaves the settings empty, so only system properties and defaults
            // apply until save creates it.
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    file.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + f, e);
                }
            }
        }
        return file;
    }

    private static String defaultValue(String key) {
        switch (key) {
        case "lanladex.base":
            return System.getProperty("user.dir");
        case "lanladex.roaming":
            return new File(System.getProperty("user.home"), ".lanladex").getPath();
        case "lanladex.host":
            return "127.0.0.1";
        case "lanladex.storage.dir":
            return new File(get("lanladex.base"), "storage").getPath();
        case "lanladex.mirrors":
            return "http://" + get("lanladex.host") + ":8780";
        case "lanladex.status":
            return "true";
        case "lanladex.region":
            return "0";
        default:
            return null;
        }
    }

    /**
     * Accepts the items counted as private; null when none is configured.
     */
    public ItemFilterRule getPrivateFilter() {
        return privateFilter;
    }

    public void setPrivateFilter(ItemFilterRule aFilter) {
        privateFilter = aFilter;
    }
}
