/*
 * Runs as a daemon thread that takes status events from the shared queue and applies them one at a
 * time, in queue order. A RuntimeException from one event is logged and skipped, so later events
 * still run. An interrupt, whether seen by the loop check or thrown by take, ends the thread.
 */
package app.fs;

import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies the queued status events one after the other until interrupted.
 */
class EventDispatcher extends Thread {

  private static final Logger log = LoggerFactory.getLogger(EventDispatcher.class);

  private final BlockingQueue<StatusEvent> queue;

  EventDispatcher(BlockingQueue<StatusEvent> queue) {
    super("StatusEventDispatcher");
    // Being a daemon thread, it does not keep the JVM running after the other threads end.
    setDaemon(true);
    this.queue = queue;
  }

  @Override
  public void run() {
    try {
      while (!isInterrupted()) {
        StatusEvent event = queue.take();
        try {
          event.apply();
        } catch (RuntimeException e) {
          log.warn("could not apply status event", e);
        }
      }
    } catch (InterruptedException e) {
      // disposed
    }
  }
}
