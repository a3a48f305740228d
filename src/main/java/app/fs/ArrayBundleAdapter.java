/*
 * Bridges a fact-bundle callback to a blocking result. onFactBundle keeps the side data in fields
 * and hands the result array to ResultHolder. getArrayResult and awaitArrayResult read it back,
 * passing some failures through and wrapping the rest.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ArrayBundleAdapter extends ResultHolder<FactInfo[]> implements FactBundleCallback {

  private FactInfo[][] groups;
  private int[] flags;
  private AccessRight[] rights;
  private Owner owner;

  @SneakyThrows
  public FactInfo[] getArrayResult(int timeout) throws TimeoutException {
    try {
      return super.getResult(timeout);
    } catch (RequestFailedException ex) {
      throw ex;
    } catch (NonExistingCompanyException ex) {
      throw ex;
    } catch (SerializableException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Passes 0 as the timeout and turns a TimeoutException into a RuntimeException.
   */
  public FactInfo[] awaitArrayResult() {
  try {
    return getArrayResult(0);
  } catch (TimeoutException ex) {
    throw new RuntimeException(ex);
  }
  }

  @Override
  public void onFactBundle(FactInfo[] results, FactInfo[][] groups, int[] flags, AccessRight[] rights, Owner owner) {
    // The side data is stored before setResult publishes the result array.
    this.groups = groups;
    this.flags = flags;
    this.rights = rights;
    this.owner = owner;
    super.setResult(results);
  }

  @Override
  public FactInfo[] getResult(int timeout) throws TimeoutException {
    return getArrayResult(timeout);
  }
}
