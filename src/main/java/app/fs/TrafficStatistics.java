package app.fs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Bytes received and sent through a network interface, as /proc/net/dev counts them.
 */
public class TrafficStatistics {

  private final long received;

  private final long sent;

  TrafficStatistics(long received, long sent) {
    this.received = received;
    this.sent = sent;
  }

  /** The counters of the interface; zero when it is not listed. */
  static TrafficStatistics of(String iface) {
    try {
      for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
        String[] f = line.trim().split("[:\\s]+");
        if (f[0].equals(iface) && f.length > 9) {
          return new TrafficStatistics(Long.parseLong(f[1]), Long.parseLong(f[9]));
        }
      }
    }
    catch(IOException e) {
      // not a Linux /proc: no counters
    }
    return new TrafficStatistics(0, 0);
  }

  @Override
  public String toString() {
    return "received " + Formatter.formatSize(received) + ", sent " + Formatter.formatSize(sent);
  }
}
