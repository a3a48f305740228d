package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A client of the storage service: logged in to one account (its filesystem, its observers of
 * friends and groups), or not logged in, or holding a provisioned account to activate. It is its
 * own root client, services and event registry.
 */
public class AccountClient {

    private final StorageService service;
    private final String session;
    private final UserAccount account;
    private final List<EventObserver> observers = new CopyOnWriteArrayList<EventObserver>();
    private RemoteFilesystem filesystem;

    /**
     * Logs in; a wrong name or password gives LoginException. An auto login is remembered for the
     * next start.
     */
    public AccountClient(Environment environment, Preferences preferences, LoginInfo login) throws LoginException {
        this.service = environment.getService();
        this.session = service.login(login.getUserName().getName(), login.getPassword());
        this.account = null;
        if (login.isAutoLogin()) {
            preferences.setAutoLogin(login);
        }
    }

    /** Not logged in, or (with an account) for activating a provisioned account. */
    AccountClient(Environment environment, UserAccount account) {
        this.service = environment.getService();
        this.session = null;
        this.account = account;
    }

    /** The logged-in account's items; AccessException when not logged in. */
    public synchronized RemoteFilesystem getFilesystem() throws AccessException {
        if (session == null) {
            throw new AccessException("not logged in");
        }
        if (filesystem == null) {
            filesystem = new RemoteFilesystem(this, service, session);
        }
        return filesystem;
    }

    public AccountClient getRootClient() {
        return this;
    }

    public EventBus getEventBus() {
        return ServiceLocator.getEventBus();
    }

    public AccountClient getServices() {
        return this;
    }

    public AccountClient getEvents() {
        return this;
    }

    /** Told when the account's friends or groups change. */
    public void addListener(EventObserver observer) {
        observers.add(observer);
    }

    void fireChanged() {
        for (EventObserver o : observers) {
            o.onChanged();
        }
    }

    public AccountClient getContext() {
        return this;
    }

    /** The provisioned account this client activates. */
    public UserAccount getAccount() {
        return account;
    }

    public UserAccount getActivator() {
        return account;
    }

    /** Ends the client; with logout the service forgets its session. */
    public void dispose(boolean logout) {
        if (logout && session != null) {
            service.logout(session);
        }
        observers.clear();
    }

    /** Both entries must be equal and at least 6 characters long. */
    public static void validate(String password0, String password1) throws UserError {
        if (password0 == null || !password0.equals(password1)) {
            throw new UserError(Messages.getString("AccountClient.passwordMismatch"));
        }
        if (password0.length() < 6) {
            throw new UserError(Messages.getString("AccountClient.passwordShort"));
        }
    }

    /**
     * Creates the account on the service at baseUrl (null: this environment's service). The
     * nickname is the account name, so it must be a valid path segment.
     */
    public static void register(AppContext context, NewAccountRequest request, String baseUrl, String password,
            String nickname, String referral) throws RelativePathException, UserError {
        UserName name = new UserName(nickname, true);
        try {
            Environment.current().getService().createAccount(name.getName(), password,
                    request.getDisplayName().getName(), request.getOwner().getName());
        } catch (AlreadyExistsException e) {
            throw new UserError(Messages.getString("AccountClient.nameTaken", nickname), e, false);
        } catch (NotAllowedException e) {
            throw new UserError(e.getMessage(), e, false);
        }
    }
}
