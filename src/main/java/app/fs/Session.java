package app.fs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The one login state of the running client. Before login (and after logout) its client is not
 * logged in, so getClient().getFilesystem() throws AccessException.
 */
public class Session {

    private static final Logger log = LoggerFactory.getLogger(Session.class);

    private volatile AccountClient client;

    private EndpointAddress address;

    public Session() {
        client = new AccountClient(Environment.current(), null);
    }

    /** The session of a client endpoint on a node (proto's ClientEndpoint); it has no login client. */
    Session(EndpointAddress address) {
        this.address = address;
    }

    /** The endpoint address of a client endpoint's session; null for the login session. */
    public EndpointAddress getAddress() {
        return address;
    }

    public AccountClient getClient() {
        return client;
    }

    public boolean isLoggedIn() {
        try {
            client.getFilesystem();
            return true;
        } catch (AccessException e) {
            return false;
        }
    }

    /** Logs in with the login remembered at the last start, if any. */
    public boolean autoLogin() {
        LoginInfo login = Preferences.instance().getAutoLogin();
        if (login == null) {
            return false;
        }
        try {
            new SessionBinder(new AccountClient(Environment.current(), Preferences.instance(), login), this);
            return true;
        } catch (LoginException e) {
            log.warn("auto login of " + login.getUserName() + " failed", e);
            return false;
        }
    }

    /** Makes the client this session's one; the previous client is ended. */
    void bind(AccountClient newClient) {
        AccountClient old = client;
        client = newClient;
        old.dispose(true);
        ServiceLocator.getEventBus().fireEvent(EventType.USER_LOGGED_IN, this, this);
    }

    /** Logs out and clears the remembered auto login. */
    public void logout() {
        AccountClient old = client;
        client = new AccountClient(Environment.current(), null);
        old.dispose(true);
        Preferences.instance().clearAutoLogin();
        ServiceLocator.getEventBus().fireEvent(EventType.USER_LOGGED_OUT, this);
    }
}
