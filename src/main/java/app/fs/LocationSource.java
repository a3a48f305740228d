package app.fs;

/**
 * Source or target of a sync: a local folder or a RemoteLocation.
 */
public interface LocationSource {

  /** A path for people, e.g. "/home/alice/Docs" or "alice/Docs". */
  String describe();
}
