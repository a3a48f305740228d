package app.fs;

/**
 * What a login needs: account name, password, and whether to log in automatically at the next
 * start (the second flag: whether the password may be kept for it).
 */
public final class LoginInfo {

    private final UserName user;
    private final String password;
    private final boolean autoLogin;
    private final boolean keepPassword;

    public LoginInfo(UserName user, String password, boolean autoLogin, boolean keepPassword) {
        this.user = user;
        this.password = password;
        this.autoLogin = autoLogin;
        this.keepPassword = keepPassword;
    }

    public UserName getUserName() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /** Remembered for the next start only when both flags are set. */
    public boolean isAutoLogin() {
        return autoLogin && keepPassword;
    }
}
