/*
 * Turns a DoneCallback into a blocking completion: onDone marks the ResultHolder complete and
 * getVoidResult waits. The request and company failures in its catch chain are rethrown unchanged,
 * and any other SerializableException is wrapped in a RuntimeException.
 */
package app.fs;

import lombok.SneakyThrows;

public class ResultAdapter extends ResultHolder implements DoneCallback {

  @SneakyThrows
  public Void getVoidResult(int timeout) {
    // Each listed type is rethrown as is; @SneakyThrows lets them pass without being declared.
    try {
      return (Void) super.getResult(timeout);
    } catch (RequestFailedException ex) {
      throw ex;
    } catch (CompanyUpdateException ex) {
      throw ex;
    } catch (CompanyCreationException ex) {
      throw ex;
    } catch (LimitExceededException ex) {
      throw ex;
    } catch (CompanyException ex) {
      throw ex;
    } catch (NonExistingCompanyException ex) {
      throw ex;
    } catch (CompanyAdminException ex) {
      throw ex;
    } catch (GroupUpdateException ex) {
      throw ex;
    } catch (SerializableException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void onDone() {
    super.complete();
  }

  @Override
  public Object getResult(int timeout) {
    return getVoidResult(timeout);
  }

}
