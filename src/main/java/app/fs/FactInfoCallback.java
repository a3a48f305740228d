package app.fs;

/**
 * Receives fact infos.
 */
public interface FactInfoCallback extends Callback {

  void onFactInfos(FactInfo[] infos);
}
