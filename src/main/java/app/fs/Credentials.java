package app.fs;

/**
 * The secret a client application proves itself with to a remote device.
 */
public class Credentials {

    private final String secret;

    public Credentials(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }
}
