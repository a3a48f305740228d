package app.fs;

/**
 * Receives fact details.
 */
public interface FactDetailsCallback extends Callback {

  void onFactDetails(FactDetails details);
}
