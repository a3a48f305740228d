/*
 * Holds one process-wide AppConfig whose Registry answers lookups from explicitly registered
 * services first and falls back to the platform's components. init replaces the instance with one
 * built on a given platform. If init has not run, getInstance creates one backed by a
 * LinuxPlatform. Every new registry starts with PlatformKind mapped to LINUX.
 */
package app.fs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's registry: registered services first, then the platform's components.
 */
public class AppConfig {

    private static AppConfig instance;

    private final Registry registry;

    private AppConfig(ComponentProvider platform) {
        registry = new Registry(platform);
        registry.register(PlatformKind.class, PlatformKind.LINUX);
    }

    /**
     * Puts the platform behind the registry; called once by the start.
     */
    public static synchronized AppConfig init(ComponentProvider platform) {
        // Calling init again replaces the instance, discarding the services registered on the
        // earlier registry.
        instance = new AppConfig(platform);
        return instance;
    }

    /**
     * Without init, a LinuxPlatform is used.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(new LinuxPlatform());
        }
        return instance;
    }

    public static AppConfig getServices() {
        return getInstance();
    }

    public static Config getConfig() {
        return ServiceLocator.config;
    }

    public Registry getRegistry() {
        return registry;
    }

    public Registry getContext() {
        return registry;
    }

    public boolean isStatusEnabled() {
        return Boolean.parseBoolean(Config.get("lanladex.status"));
    }

    public static class Registry {

        private final ComponentProvider platform;

        private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

        Registry(ComponentProvider platform) {
            this.platform = platform;
        }

        public <T> void register(Class<T> theClass, T service) {
            services.put(theClass, service);
        }

        public <T> T get(Class<T> theClass) {
            Object s = services.get(theClass);
            // Lookup is by the exact class object, not by supertype, so the platform is asked
            // whenever nothing was registered under that very class.
            return s != null ? theClass.cast(s) : platform.getComponent(theClass);
        }

        public <T> T getService(Class<T> theClass) {
            return get(theClass);
        }
    }
}
