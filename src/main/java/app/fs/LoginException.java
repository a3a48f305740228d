package app.fs;

/**
 * Logging in failed, e.g. on a wrong user name or password.
 */
public class LoginException extends java.io.IOException {

    public LoginException(String message) {
        super(message);
    }

    public LoginException(Throwable cause) {
        super(cause);
    }
}
