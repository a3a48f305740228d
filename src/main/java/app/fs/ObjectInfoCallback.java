package app.fs;

/**
 * Receives object information.
 */
public interface ObjectInfoCallback extends Callback {

  void onObjectInfo(ObjectInfo info);
}
