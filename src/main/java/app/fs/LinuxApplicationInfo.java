package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import java.io.File;

/**
 * Reads the paths and properties from the settings lanladex.base, lanladex.roaming and
 * lanladex.NAME.
 */
public class LinuxApplicationInfo implements IApplicationInfo {

    @Override
    public File getBasePath() {
        return new File(Config.get("lanladex.base"));
    }

    @Override
    public File getRoamingPath() {
        return new File(Config.get("lanladex.roaming"));
    }

    @Override
    public String getProperty(String name) {
        String v = Config.get("lanladex." + name);
        return v == null || v.isEmpty() ? null : v;
    }
}
