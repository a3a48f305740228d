/*
 * Tests small throttling helpers: a fragment scheduler whose adaptive mode switches to low
 * bandwidth after repeated failures, a windowed rate limiter, a packet throttler, a reference
 * counter, and a resource bundle that answers each key with the key itself.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class ThrottlingTest {

    @Test
    void fragmentSchedulerSwitchesToLowBandwidth() {
        FragmentScheduler adaptive = new FragmentScheduler(new FragmentSet(20), true);
        FragmentScheduler fixed = new FragmentScheduler(new FragmentSet(20), false);
        // Each round counts one served fragment and one failed result on both schedulers. Only the
        // 51st failure (i == 50) puts the adaptive one into low bandwidth, and the fixed one never
        // enters it.
        for (int i = 0; i < 51; i++) {
            for (FragmentScheduler s : new FragmentScheduler[] {adaptive, fixed}) {
                s.incrementServed();
                s.onResult(false);
            }
            assertEquals(i == 50, adaptive.isLowBandwidth()); // score above 50
        }
        assertFalse(fixed.isLowBandwidth());
        adaptive.incrementServed();
        fixed.incrementServed();
        // at most 8 served fragments in low bandwidth state, else remaining + 5 - served
        assertEquals(7, adaptive.getAllowedFragments());
        assertEquals(24, fixed.getAllowedFragments());
        // A single decrement is enough to leave low bandwidth, so the switch happens exactly at
        // the 51st failure.
        adaptive.decrementScore();
        assertFalse(adaptive.isLowBandwidth());
    }

    @Test
    void rateLimiterRefusesUntilTheWindowEnds() throws Exception {
        // Three permits per 200 ms window. The fourth call is refused, and after the 250 ms sleep
        // the window has ended, so the count restarts at 1.
        RateLimiter limiter = new RateLimiter(3, 200);
        assertTrue(limiter.tryAcquire() && limiter.tryAcquire() && limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        Thread.sleep(250);
        assertTrue(limiter.tryAcquire());
        assertEquals(1, limiter.getCount());

        // Three throttle calls on a throttler built with 2 must together take at least 900 ms of
        // Clock time.
        PacketThrottler throttler = new PacketThrottler(2);
        long start = Clock.milliTime();
        for (int i = 0; i < 3; i++) {
            throttler.throttle();
        }
        assertTrue(Clock.milliTime() - start >= 900);
    }

    @Test
    void referenceCounterAndKeyBundle() {
        ReferenceCounter<String> counter = new ReferenceCounter<>();
        // increment tells whether the key was already counted. decrement tells whether the count
        // reached zero, and the key is then gone. A key never counted, even null, has count 0.
        assertFalse(counter.increment("a"));
        assertTrue(counter.increment("a"));
        assertFalse(counter.decrement("a"));
        assertTrue(counter.decrement("a"));
        assertFalse(counter.contains("a"));
        assertEquals(0, counter.getCount(null));

        ResourceBundle bundle = new KeyAsValueBundle();
        // Any key is returned as its own value, but enumerating the keys is refused.
        assertEquals("Some.key", bundle.getString("Some.key"));
        assertThrows(UnsupportedCallException.class, bundle::getKeys);
    }
}
