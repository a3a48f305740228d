/*
 * Tracks one fragment set's transfer: how many fragments remain and how many are being served, and
 * how many more may be requested. Callers count a fragment with incrementServed and release it
 * with onFragmentDone or onResult. Failed results raise a bandwidth score; in adaptive mode a
 * score above 50 switches to low-bandwidth mode, which caps served fragments at 8.
 */
package app.fs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentScheduler {

  private static final Logger log = LoggerFactory.getLogger(FragmentScheduler.class);

  private int serverFrags;
  private final int totalFrags;
  private int remainingFrags;
  private double expectedPending;
  private int bandwidthScore;
  private final boolean adaptive;

  private boolean lowBandwidthFlag = false;

  private int abortedTransfers = 0;
  private boolean lowBandwidthState = false;

  public FragmentScheduler(FragmentSet fragmentSet, boolean adaptive) {
    this.totalFrags = fragmentSet.getFragmentCount();
    this.adaptive = adaptive;
    this.remainingFrags = totalFrags;
    this.serverFrags = 0;
    this.expectedPending = 0.0;
  }

  public int getAllowedFragments() {
    // remaining fragments plus a padding of 5, minus the fragments currently served;
    // limited to 8 server fragments in low bandwidth state
    final int result = remainingFrags + 5 - serverFrags;

    if (isLowBandwidth()) {
      // Example: 20 remaining and 3 served give 22; in low-bandwidth mode min(22, 8 - 3) = 5.
      return Math.min(result, 8 - serverFrags);
    }
    return result;
  }

  public void decrementScore() {
    this.bandwidthScore--;
  }

  public boolean isLowBandwidth() {
    if (adaptive) {
      // Same threshold as onResult; the log line is written only when the state changes.
      boolean lowBandWidth = bandwidthScore > 50;
      if (lowBandWidth != this.lowBandwidthState) {
        log.info("switching state: is low bandwidth download: " + lowBandWidth);
        this.lowBandwidthState = lowBandWidth;
      }
      return lowBandWidth;
    }
    else
      return false;
  }

  public void incrementServed() {
    serverFrags++;
  }

  /**
   * A completed fragment lowers both counts, while onResult frees only the served slot, so those
   * fragments still count as remaining.
   */
  public void onFragmentDone() {
    serverFrags--;
    remainingFrags--;
  }

  public void onResult(boolean success) {
    if (!success) {
      // Each failure adds 1 to the score, so 51 failures with no decrementScore calls reach the
      // low-bandwidth threshold.
      this.bandwidthScore++;
      if (this.bandwidthScore > 50) {
        lowBandwidthFlag = true;
      }
      this.abortedTransfers++;
    }
    serverFrags--;
  }

  public void decrementRemaining() {
    remainingFrags--;
  }

  public String getInfo() {
    return totalFrags + " frags, rem = " + remainingFrags + ", srv = " + serverFrags + ", exp. pending = " + (int) expectedPending + ", aborted srv transfers = "
            + abortedTransfers;
  }

}
