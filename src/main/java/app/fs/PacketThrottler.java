/*
 * Blocks the caller until a limiter allowing maxPacketsPerSecond per 1000 ms window grants a
 * permit, polling every 10 ms.
 */
package app.fs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketThrottler {

  private RateLimiter limiter;

  private static final Logger log = LoggerFactory.getLogger(PacketThrottler.class);

  public PacketThrottler(int maxPacketsPerSecond) {
    this.limiter = new RateLimiter(maxPacketsPerSecond, 1000);
  }

  public void throttle() throws InterruptedException {
    boolean logMessage = true;
    while(!this.limiter.tryAcquire()) {
      Thread.sleep(10);
      // Logs only once per throttle call, however long the wait.
      if (logMessage) {
        log.info("Got more than " + this.limiter.getCount() + " packets per seconds");
        logMessage = false;
      }
    }
  }

}
