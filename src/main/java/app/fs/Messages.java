package app.fs;

import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of messages.properties, formatted with MessageFormat when arguments are given.
 */
public final class Messages {

  private static final String BUNDLE = "messages";

  private Messages() {
  }

  /** A missing key gives "!key!". */
  public static String getString(String key, Object... args) {
    return format(key, Locale.getDefault(), args);
  }

  public static String format(String key, Locale locale, Object[] args) {
    String text;
    try {
      text = ResourceBundle.getBundle(BUNDLE, locale).getString(key);
    }
    catch(MissingResourceException e) {
      return '!' + key + '!';
    }
    return args == null || args.length == 0 ? text : new MessageFormat(text, locale).format(args);
  }

  /** The attributes of a link tag of the given type, as in StatusService: class="ext" href="url". */
  public static String externalLink(LinkType type, String url) {
    return "class=\"" + type.cssClass + "\" href=\"" + url + "\"";
  }

  /** Makes text a link when it is not one yet. */
  public static String wrapLink(String text) {
    return text.contains("<a") ? text : "<a>" + text + "</a>";
  }

  /** Hex of the buffer's bytes up to its limit (at most 64), its position left as it is. */
  public static String describe(ByteBuffer bb) {
    StringBuilder s = new StringBuilder("[");
    for (int i = 0; i < Math.min(bb.limit(), 64); i++) {
      s.append(String.format(i == bb.position() ? "|%02x" : " %02x", bb.get(i)));
    }
    return s.append(bb.limit() > 64 ? " ...]" : " ]").toString();
  }
}
