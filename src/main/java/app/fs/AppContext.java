package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

/**
 * The running application: its info, its session and its settings.
 */
public class AppContext implements ApplicationContext {

    private static AppContext current;

    private final IApplicationInfo info;

    private final Session store;

    private final ApplicationSettings settings = new ApplicationSettings();

    private AppContext(IApplicationInfo info, Session store) {
        this.info = info;
        this.store = store;
    }

    public static synchronized AppContext init(IApplicationInfo info, Session store) {
        current = new AppContext(info, store);
        return current;
    }

    public static synchronized AppContext get() {
        return current;
    }

    public Session getStore() {
        return store;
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
