package app.fs;

/**
 * Binds a logged-in client to the session, so every command and the drive use it.
 */
public class SessionBinder {

    public SessionBinder(AccountClient client, Session session) {
        session.bind(client);
    }
}
