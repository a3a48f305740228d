package app.fs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The addresses registered on a node, searched by local id and address type.
 */
public class EndpointRegistry {

    private final List<EndpointAddress> addresses = new CopyOnWriteArrayList<>();

    public void register(EndpointAddress address) {
        addresses.add(address);
    }

    /**
     * @return the endpoints registered for the local id with addresses of the type.
     */
    public List<Endpoint> findEndpoints(ExecutionContext context, NodeEndpoint node, long localId, byte type) {
        List<Endpoint> found = new ArrayList<>();
        for (EndpointAddress a : addresses) {
            if (a.getLocalId() == localId && a.hasType(type)) {
                found.add(a.getEndpoint());
            }
        }
        return found;
    }
}
