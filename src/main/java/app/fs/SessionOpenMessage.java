/*
 * A network message that opens or refreshes a client session on a node endpoint. The constructor
 * keeps the endpoint config and connection info and builds a SessionTargetScheduler, which
 * collectTasks appends to the base task list. When applied, it looks up client endpoints for the
 * node's local id. If there are none, it creates one, adds it to the context and registers its
 * session address; otherwise it updates the existing endpoint. The resulting session is kept for
 * getSession. The message writes no fields of its own, so config and connection info are not
 * serialized and stay null in a copy built by readFrom.
 */
package app.fs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SessionOpenMessage extends NetworkMessage {

    private Session session;
    private ScheduledTask targetTask;
    private EndpointConfig config;
    private ConnectionInfo connectionInfo;


    public SessionOpenMessage(NodeEndpoint endpoint, EndpointConfig config, ConnectionInfo connectionInfo) {
        super(endpoint);
        this.config = config;
        this.connectionInfo = connectionInfo;
        this.targetTask = new SessionTargetScheduler(this, endpoint.getScheduler(), false, (byte) 40);
    }

    /**
     * The session that was created or updated when this message was applied.
     *
     * @return The session
     */
    public Session getSession() {
        // Null until apply has run.
        return session;
    }

    @Override
    protected void collectTasks(ArrayList<ProcessingTask> all) {
        super.collectTasks(all);
        all.add(targetTask);
    }

    @Override
    protected void apply(ExecutionContext currentContext) {
        // The first target must be a NodeEndpoint, or the cast throws ClassCastException.
        NodeEndpoint endpoint = (NodeEndpoint) currentContext.getTargets()[0];
        List existing = endpoint.getEndpointRegistry().findEndpoints(currentContext, endpoint, endpoint.getLocalId(), ClientEndpoint.ADDRESS_TYPE);
        if (existing.size() == 0) {
            // Create new endpoint
            ClientEndpoint endpt = new ClientEndpoint(endpoint, config, connectionInfo);
            session = endpt.getSession();
            assert session.getAddress().hasType(ClientEndpoint.ADDRESS_TYPE);
            // Add the end point to the current context
            currentContext.add(endpt);
            endpoint.getEndpointRegistry().register(session.getAddress());
        } else {
            // At most one client endpoint per local id is expected. With assertions disabled,
            // extra matches are ignored and the first one is used.
            assert existing.size() == 1;
            ClientEndpoint endpt = (ClientEndpoint) existing.get(0);
            session = endpt.getSession();
            // Update endpoint
            endpt.update(config, connectionInfo);
        }
    }

    @Override
    public short getType() {
        return 268;
    }

    public SessionOpenMessage() {
    }

    @Override
    public int readFrom(ByteBuffer bb) {
        int p = super.readFrom(bb);
        int fields = bb.get();
        for (int i = 0; i < fields; i++) {
            int len = BufferUtil.readLength(bb);
            int no = bb.getInt();
            int pos = bb.position();
            // This type defines no field ids, so every incoming field goes to readUnknownField.
            readUnknownField(bb, len, no, p);
            finishField(bb, pos, len, no);
        }
        return p + 1;
    }

    @Override
    public int writeTo(ByteBuffer bb) {
        int p = super.writeTo(bb);
        byte s = 0;
        int fieldLoc = beginFields(bb);
        // Writes an empty field list with a count of zero.
        endFields(bb, s, fieldLoc, p);
        return p + 1;
    }

}
