package app.fs;

/**
 * A sync location on the storage service.
 */
public class RemoteLocation implements LocationSource {

  private final FileEntry entry;

  public RemoteLocation(FileEntry entry) {
    this.entry = entry;
  }

  public FileEntry getEntry() {
    return entry;
  }

  @Override
  public String describe() {
    return entry.getPath();
  }
}
