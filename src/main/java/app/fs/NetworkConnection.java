package app.fs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URI;

/**
 * The connection to a service address, e.g. the first download mirror: the network interface it
 * goes through, whether the service answers, and the interface's traffic.
 */
public class NetworkConnection {

  private final String host;

  private final int port;

  public NetworkConnection(String url) {
    URI uri = URI.create(url);
    this.host = uri.getHost();
    this.port = uri.getPort() < 0 ? 80 : uri.getPort();
  }

  /** The name of the local interface that reaches the host, else the host. */
  public String getNetworkName() {
    try {
      NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(host));
      return ni != null ? ni.getName() : host;
    }
    catch(IOException e) {
      return host;
    }
  }

  public String getStatusText() {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(host, port), 2000);
      return "Service at " + host + ":" + port + " reachable";
    }
    catch(IOException e) {
      return "Service at " + host + ":" + port + " not reachable (" + e.getMessage() + ")";
    }
  }

  public TrafficStatistics getTrafficStatistics() {
    return TrafficStatistics.of(getNetworkName());
  }
}
