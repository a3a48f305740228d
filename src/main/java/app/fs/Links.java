package app.fs;

/**
 * Link targets of the pages. Web pages lie under the setting lanladex.web.url.
 */
public final class Links {

  private Links() {
  }

  private static String web() {
    String url = Config.get("lanladex.web.url");
    return url != null ? url : "https://www.lanladex.com";
  }

  /** The internal link a page's button follows. */
  public static String getSubmitLink() {
    return "submit";
  }

  public static String getTermsLink() {
    return web() + "/terms";
  }

  public static String getHelpLink() {
    return web() + "/help";
  }
}
