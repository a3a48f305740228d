package app.fs;

/**
 * The user's settings.
 */
public class SecondSettings {

    /**
     * The region new accounts are created in, setting {@code lanladex.region}.
     */
    public byte getRegionCode() {
        return Byte.parseByte(Config.get("lanladex.region"));
    }
}
