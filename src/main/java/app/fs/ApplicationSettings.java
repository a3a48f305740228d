package app.fs;

/**
 * Application settings; the user's settings hang below them.
 */
public class ApplicationSettings {

    private final UserSettings user = new UserSettings();

    public UserSettings getUser() {
        return user;
    }
}
