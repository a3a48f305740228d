/*
 * Holds process-wide client state: one shared instance carrying a volatile running flag, a static
 * settings object, a lazily created event bus and a runtime description built once from system
 * properties.
 */
package app.fs;

/**
 * Whether the client runs, its event bus, its settings and a line describing the runtime.
 */
public class ServiceLocator {

    public static final Config config = new Config();

    public static final String details = "Java " + System.getProperty("java.version") + ", "
            + System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
            + System.getProperty("os.arch") + ")";

    private static final ServiceLocator instance = new ServiceLocator();

    private static EventBus eventBus;

    private volatile boolean running;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean aRunning) {
        running = aRunning;
    }

    /**
     * Synchronized so that concurrent first calls create only one bus; every later call returns
     * that same bus.
     */
    public static synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }
}
