package app.fs;

/**
 * A party messages are sent from and to: its owner, its node and its group on the node.
 */
public abstract class Endpoint {

    private final String owner;
    private final long nodeId;
    private final int group;

    protected Endpoint(String owner, long nodeId, int group) {
        this.owner = owner;
        this.nodeId = nodeId;
        this.group = group;
    }

    public String getOwner() {
        return owner;
    }

    public long getNodeId() {
        return nodeId;
    }

    public int getGroup() {
        return group;
    }
}
