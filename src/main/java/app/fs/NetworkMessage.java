package app.fs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A message between endpoints. On the wire: the sender (owner, node id, group), then per class
 * level a field list: a count byte, then per field its length, its id and its bytes. Fields a level
 * does not know are kept as UnknownData and written back at the same level.
 */
public abstract class NetworkMessage {

    private String owner;
    private long nodeId;
    private int group;
    private final List<UnknownData> unknownFields = new ArrayList<>();

    protected NetworkMessage() {
    }

    protected NetworkMessage(Endpoint sender) {
        this(sender.getOwner(), sender.getNodeId(), sender.getGroup());
    }

    protected NetworkMessage(String owner, long nodeId, int group) {
        this.owner = owner;
        this.nodeId = nodeId;
        this.group = group;
    }

    public abstract short getType();

    /**
     * Carries out the message on the targets of the context.
     */
    protected abstract void apply(ExecutionContext currentContext);

    /**
     * Adds the tasks that schedule apply; without any, a delivery applies on its target at once.
     */
    protected void collectTasks(ArrayList<ProcessingTask> all) {
    }

    /**
     * @return the class level of the fields read, 0 here; each subclass returns one more.
     */
    public int readFrom(ByteBuffer bb) {
        unknownFields.clear();
        owner = BufferUtil.readString(bb);
        nodeId = bb.getLong();
        group = bb.getInt();
        return 0;
    }

    public int writeTo(ByteBuffer bb) {
        BufferUtil.writeString(bb, owner);
        bb.putLong(nodeId);
        bb.putInt(group);
        return 0;
    }

    /**
     * Reserves the count byte of a field list. @return its position, for endFields.
     */
    protected int beginFields(ByteBuffer bb) {
        int at = bb.position();
        bb.put((byte) 0);
        return at;
    }

    /**
     * Writes back the unknown fields read at this level and stores the field count.
     */
    protected void endFields(ByteBuffer bb, byte count, int fieldLoc, int level) {
        for (UnknownData field : unknownFields) {
            if (field.level == level) {
                int start = beginField(bb, field.hash);
                bb.put(field.data);
                endField(bb, start);
                count++;
            }
        }
        bb.put(fieldLoc, count);
    }

    /**
     * Writes a length placeholder and the field id. @return the field start, for endField.
     */
    protected int beginField(ByteBuffer bb, int id) {
        int start = bb.position();
        bb.putInt(0);
        bb.putInt(id);
        return start;
    }

    protected void endField(ByteBuffer bb, int fieldStart) {
        bb.putInt(fieldStart, bb.position() - fieldStart - 8);
    }

    protected void readUnknownField(ByteBuffer bb, int len, int id, int level) {
        unknownFields.add(new UnknownData(bb, len, id, level));
    }

    /**
     * Moves to the end of the field; reading past it means the field was malformed.
     */
    protected void finishField(ByteBuffer bb, int pos, int len, int id) {
        if (bb.position() > pos + len) {
            throw new FactoryException("Field " + id + " read past its length " + len);
        }
        bb.position(pos + len);
    }
}
