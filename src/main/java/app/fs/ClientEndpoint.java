/*
 * Represents a client attached to a node. It takes the node's owner, id and group, and builds its
 * session address from the node's local id with the client address type 40. Configuration and
 * connection info are held in volatile fields that update replaces together. Devices are kept in a
 * concurrent map keyed by device id.
 */
package app.fs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A client's endpoint on a node, opened by SessionOpenMessage; its devices register on it.
 */
public class ClientEndpoint extends Endpoint {

    /**
     * Address type of client sessions.
     */
    static final byte ADDRESS_TYPE = 40;

    private final Session session;
    private final Map<String, DeviceInfo> devices = new ConcurrentHashMap<>();
    private volatile EndpointConfig config;
    private volatile ConnectionInfo connectionInfo;

    public ClientEndpoint(NodeEndpoint node, EndpointConfig config, ConnectionInfo connectionInfo) {
        super(node.getOwner(), node.getNodeId(), node.getGroup());
        this.session = new Session(new EndpointAddress(this, node.getLocalId(), ADDRESS_TYPE));
        update(config, connectionInfo);
    }

    public Session getSession() {
        return session;
    }

    public void update(EndpointConfig config, ConnectionInfo connectionInfo) {
        this.config = config;
        this.connectionInfo = connectionInfo;
    }

    public EndpointConfig getConfig() {
        return config;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * A device registered again replaces its earlier info.
     */
    public void registerDevice(DeviceInfo device) {
        devices.put(device.getDeviceId(), device);
    }

    public DeviceInfo getDevice(String deviceId) {
        // Null for a device id that was never registered.
        return devices.get(deviceId);
    }
}
