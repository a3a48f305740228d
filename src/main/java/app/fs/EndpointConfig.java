package app.fs;

import lombok.Value;

/**
 * Settings a client sends when it opens its session.
 */
@Value
public class EndpointConfig {
    String clientVersion;
    int protocolVersion;
}
