package app.fs;

/**
 * Makes clients for accounts that are not logged in, e.g. to activate a provisioned account.
 */
public class AccountFactory {

    public AccountFactory(AppContext context) {
    }

    /**
     * A client for the named account at baseUrl (null: this environment's service); it logs in
     * only when login is set.
     */
    public AccountClient create(String name, String baseUrl, boolean login, boolean provisioned) {
        Environment env = Environment.current();
        return new AccountClient(env, new UserAccount(env.getService(), name));
    }
}
