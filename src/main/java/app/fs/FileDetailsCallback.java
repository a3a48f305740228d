package app.fs;

/**
 * Receives file details.
 */
public interface FileDetailsCallback extends Callback {

  void onFileDetails(FileDetails details);
}
