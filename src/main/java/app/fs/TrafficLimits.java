package app.fs;

/**
 * Bandwidth limits in bytes per second, from the settings lanladex.limit.outgoing and
 * lanladex.limit.incoming (0: none).
 */
public class TrafficLimits {

  public long getOutgoingLimit() {
    return read("lanladex.limit.outgoing");
  }

  public long getIncomingLimit() {
    return read("lanladex.limit.incoming");
  }

  private static long read(String key) {
    String v = Config.get(key);
    return v == null ? 0 : Long.parseLong(v.trim());
  }
}
