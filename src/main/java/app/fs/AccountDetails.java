package app.fs;

/**
 * What a new account is created with besides the page's fields: the running application.
 */
public class AccountDetails {

  public AppContext getContext() {
    return AppContext.get();
  }
}
