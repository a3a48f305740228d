package app.fs;

import java.util.Locale;

/**
 * Locales of the message texts.
 */
public final class Locales {

    /**
     * The locale of the base message file, whatever the default locale is.
     */
    public static final Locale BASE = Locale.ROOT;

    private Locales() {
    }
}
