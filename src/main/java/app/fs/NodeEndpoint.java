package app.fs;

/**
 * The endpoint of a node; it serves one local id and keeps the endpoints opened on it.
 */
public class NodeEndpoint extends Endpoint {

    private final long localId;
    private final TaskScheduler scheduler = new TaskScheduler();
    private final EndpointRegistry endpointRegistry = new EndpointRegistry();

    public NodeEndpoint(String owner, long nodeId, int group, long localId) {
        super(owner, nodeId, group);
        this.localId = localId;
    }

    public long getLocalId() {
        return localId;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public EndpointRegistry getEndpointRegistry() {
        return endpointRegistry;
    }
}
