package app.fs;

/**
 * Kinds of endpoint a packet is sent between.
 */
public enum EndpointType {
    MACHINE
}
