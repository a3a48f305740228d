/*
 * Keeps the current application context as a static singleton set by init; get returns null until
 * init runs. It exposes the application info and session given to init, and one
 * ApplicationSettings object whose user settings it hands out. save writes the shared Config.
 */
package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

/**
 * The running application: its info, its session and its settings.
 */
public class AppContext implements ApplicationContext {

    private static AppContext current;

    private final IApplicationInfo info;

    private final Session session;

    private final ApplicationSettings settings = new ApplicationSettings();

    private AppContext(IApplicationInfo info, Session session) {
        this.info = info;
        this.session = session;
    }

    public static synchronized AppContext init(IApplicationInfo info, Session session) {
        // A later init replaces the context, and callers still holding the old one keep its
        // separate settings object.
        current = new AppContext(info, session);
        return current;
    }

    public static synchronized AppContext get() {
        return current;
    }

    public Session getStore() {
        return session;
    }

    public ApplicationSettings getSettings() {
        return settings;
    }

    @Override
    public void save() {
        Config.save();
    }

    @Override
    public ApplicationSettings getApplicationSettings() {
        return settings;
    }

    @Override
    public UserSettings getUserSettings() {
        return settings.getUser();
    }

    @Override
    public IApplicationInfo getApplicationInfo() {
        return info;
    }
}
