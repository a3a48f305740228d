/*
 * Holds a wizard page's title, fixed at construction, and a subtitle that can be replaced so a
 * page can rewrite it in place.
 */
package app.fs;

/**
 * Title and subtitle shown above a wizard page.
 */
public class PageHeader {

  private final String title;

  private String subtitle;

  public PageHeader(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }
}
