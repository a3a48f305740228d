package app.fs;

/**
 * Receives the completion of a company request.
 */
public interface CompanyDoneCallback extends Callback {

  void onCompanyDone();
}
