package app.fs;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permits a limited number of requests per time window. Once the limit is exceeded, further requests are refused
 * until the current window has passed; then a new window starts.
 */
public class RateLimiter {
  private AtomicInteger count;
  private long windowEnd;
  private int maxCount;
  private int windowMs;
  
  public RateLimiter() {
    this(10);
  }
  
  public RateLimiter(int maxCount) {
    this(maxCount, 60 * 1000);
  }
  
  public RateLimiter(int maxCount, int windowSizeMs) {
    // One is added so that ">=" admits exactly maxCount calls per window. With 10, calls 1 to 10
    // pass and call 11 is refused until windowEnd.
    this.maxCount = maxCount + 1;
    this.windowMs = windowSizeMs;
    this.count = new AtomicInteger(0);
    this.windowEnd = Clock.milliTime() + windowMs;
  }
  
  public synchronized boolean tryAcquire() {
    
    boolean allowed = true;
    // Refused calls also raise the count.
    if (count.incrementAndGet() >= maxCount) {
      long now = Clock.milliTime();
      if (now > windowEnd) {
        windowEnd = now + windowMs;
        // A new window starts at the call that finds the old one over, and that call counts as the
        // first.
        count = new AtomicInteger(1);
      } else {
        allowed = false;
      }
    }
    return allowed;
  }
  
  public synchronized int getCount() {
    return count.get();
  }
}
