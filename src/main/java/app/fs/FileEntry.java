package app.fs;

/**
 * Names a remote entry by its path, e.g. "alice/Docs". Equal paths are equal entries.
 */
public final class FileEntry {

  private final String path;

  public FileEntry(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileEntry && ((FileEntry) o).path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return path;
  }
}
