package app.fs;

import lombok.Value;

/**
 * Where a client endpoint's connection comes from.
 */
@Value
public class ConnectionInfo {
    String host;
    int port;
}
