package app.fs;

/**
 * The user's settings.
 */
public class UserSettings {

    /**
     * The region new accounts are created in, setting {@code lanladex.region}.
     */
    public byte getRegionCode() {
        return Byte.parseByte(Config.get("lanladex.region"));
    }
}
