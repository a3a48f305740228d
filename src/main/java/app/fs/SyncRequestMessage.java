/*
 * A message that carries a SyncRequest to a SyncManager, which handles it when the message is
 * applied. The constructor takes the owner, node id and group from the given endpoint. The request
 * travels as one optional field written by its own toBytes and read back through
 * ObjectSerializer.read.
 */
package app.fs;

import java.nio.ByteBuffer;

public class SyncRequestMessage extends NetworkMessage {

    private SyncRequest bootstrap;


    public SyncRequestMessage(Endpoint anEndpoint, SyncRequest bootstrap) {
        super(anEndpoint.getOwner(), anEndpoint.getNodeId(), anEndpoint.getGroup());
        this.bootstrap = bootstrap;
    }

    @Override
    protected void apply(ExecutionContext currentContext) {
        // The first target must be a SyncManager, or the cast throws ClassCastException.
        SyncManager manager = (SyncManager) currentContext.getTargets()[0];
        manager.handleSyncRequest(bootstrap);
    }

    @Override
    public short getType() {
        return 245;
    }

    /**
     * Used before readFrom; the request stays null when the incoming message has no request field.
     */
    public SyncRequestMessage() {
    }

    @Override
    public int readFrom(ByteBuffer bb) {
        int p = super.readFrom(bb);
        int fields = bb.get();
        for (int i = 0; i < fields; i++) {
            int len = BufferUtil.readLength(bb);
            int no = bb.getInt();
            int pos = bb.position();
            switch (no) {
                case -1553550526:
                    // The deserialized object is cast to SyncRequest; any other type throws
                    // ClassCastException.
                    bootstrap = (SyncRequest) ObjectSerializer.read(bb);
                    break;
                default:
                    readUnknownField(bb, len, no, p);
                    break;
            }
            finishField(bb, pos, len, no);
        }
        return p + 1;
    }

    @Override
    public int writeTo(ByteBuffer bb) {
        int p = super.writeTo(bb);
        byte s = 0;
        int fieldLoc = beginFields(bb);
        // A null request is omitted, and the field count stays zero.
        if (bootstrap != null) {
            s++;
            int fieldStart = beginField(bb, -1553550526);
            bootstrap.toBytes(bb);
            endField(bb, fieldStart);
        }
        endFields(bb, s, fieldLoc, p);
        return p + 1;
    }

}
