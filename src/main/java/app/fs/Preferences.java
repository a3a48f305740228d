package app.fs;

/**
 * The user's choices kept for the next start in the settings file under the base path: the
 * account to log in automatically.
 */
public final class Preferences {

    private static final String USER = "lanladex.autologin.user";
    private static final String PASSWORD = "lanladex.autologin.password";
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences instance() {
        return INSTANCE;
    }

    /** The remembered login, or null. */
    public LoginInfo getAutoLogin() {
        String user = Config.get(USER);
        String password = Config.get(PASSWORD);
        if (user == null || user.isEmpty() || password == null) {
            return null;
        }
        return new LoginInfo(new UserName(user), password, true, true);
    }

    public void setAutoLogin(LoginInfo login) {
        Config.set(USER, login.getUserName().getName());
        Config.set(PASSWORD, login.getPassword());
    }

    public void clearAutoLogin() {
        Config.set(USER, null);
        Config.set(PASSWORD, null);
    }
}
