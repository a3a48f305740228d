/*
 * Turns a CompanyDoneCallback into a blocking completion: onCompanyDone completes the ResultHolder
 * and getVoidResult waits. NonExistingCompanyException, GroupNotFoundException and
 * CompanyRenameException pass through, and other SerializableExceptions are wrapped.
 */
package app.fs;

import lombok.SneakyThrows;

public class VoidResultAdapter extends ResultHolder implements CompanyDoneCallback {

  @SneakyThrows
  public Void getVoidResult(int timeout) {
    try {
      return (Void) super.getResult(timeout);
    } catch (NonExistingCompanyException ex) {
      throw ex;
    } catch (GroupNotFoundException ex) {
      throw ex;
    } catch (CompanyRenameException ex) {
      throw ex;
    } catch (SerializableException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void onCompanyDone() {
    super.complete();
  }

  @Override
  public Object getResult(int timeout) {
    return getVoidResult(timeout);
  }
}
