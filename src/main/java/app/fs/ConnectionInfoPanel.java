/*
 * Builds the HTML text of a "Connection Info" status page from the connection and its traffic
 * limits, reading every value afresh on each getContent call.
 */
package app.fs;

public class ConnectionInfoPanel extends StatusPage {

  private NetworkConnection connection;

  private TrafficLimits limits;

  public ConnectionInfoPanel(NetworkConnection connection, TrafficLimits limits) {
    super("Connection Info");
    this.connection = connection;
    this.limits = limits;
  }

  /**
   * Returns an HTML fragment with a <br /> after each line. Limits are formatted by Formatter
   * and shown per second.
   */
  @Override
  public String getContent() {
    String content = "";
    content += "Connected to network: " + this.connection.getNetworkName() + "<br />";
    content += this.connection.getStatusText() + "<br />";
    content += "Outgoing traffic limit: " + Formatter.formatSize(this.limits.getOutgoingLimit()) + "/s<br />";
    content += "Incoming traffic limit: " + Formatter.formatSize(this.limits.getIncomingLimit()) + "/s<br />";
    // The statistics block is whatever the statistics object's toString returns, placed after a
    // heading line.
    TrafficStatistics stats = this.connection.getTrafficStatistics();
    content += "Traffic statistics:<br />" + stats.toString() + "<br />";
    return content;
  }
}
