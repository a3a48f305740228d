package app.fs;

/**
 * Where a link opens: in the program or in the system browser.
 */
public enum LinkType {
  INTERNAL("int"), EXTERNAL("ext");

  final String cssClass;

  LinkType(String cssClass) {
    this.cssClass = cssClass;
  }
}
