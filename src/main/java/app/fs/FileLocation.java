package app.fs;

/**
 * A backup location in the local file system.
 */
public class FileLocation implements IAppLocation {

  private final String filePath;

  public FileLocation(String filePath) {
    this.filePath = filePath;
  }

  public String getFilePath() {
    return filePath;
  }

  @Override
  public String toString() {
    return filePath;
  }
}
