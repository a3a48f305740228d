package app.fs;

/**
 * Application settings; the user's settings hang below them.
 */
public class FirstSettings {

    private final SecondSettings user = new SecondSettings();

    public SecondSettings getUser() {
        return user;
    }
}
