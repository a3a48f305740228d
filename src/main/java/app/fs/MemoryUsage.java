/*
 * Builds status page text showing free, total and max JVM heap as formatted sizes, followed by an
 * HTML line break and ServiceLocator.details.
 */
package app.fs;

public class MemoryUsage extends StatusPage {

    public MemoryUsage() {
        super("Memory Usage");
    }

    @Override
    public String getContent() {
        // Requests a collection first so the free figure counts less uncollected garbage; the JVM
        // may ignore the request.
        System.gc();
        long free = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        long max = Runtime.getRuntime().maxMemory();
        StringBuilder s = new StringBuilder();
        s.append("Free: ");
        s.append(Formatter.formatSize(free));
        s.append(", total: ");
        s.append(Formatter.formatSize(total));
        s.append(", max: ");
        s.append(Formatter.formatSize(max));
        s.append("<br/>");
        s.append(ServiceLocator.details);
        return s.toString();
    }

}
