package app.fs;

/**
 * Local handle of an endpoint: the local id it serves and its address type.
 */
public class EndpointAddress {

    private final Endpoint endpoint;
    private final long localId;
    private final byte type;

    public EndpointAddress(Endpoint endpoint, long localId, byte type) {
        this.endpoint = endpoint;
        this.localId = localId;
        this.type = type;
    }

    public boolean hasType(byte t) {
        return type == t;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public long getLocalId() {
        return localId;
    }
}
