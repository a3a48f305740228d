package app.fs;

import java.nio.ByteBuffer;

/**
 * This class represents the packets which are sent between Machines.
 */
public abstract class AbstractPacket extends Packet {
  
  public AbstractPacket() {
    super();
  }
  
  /**
   * Gets the type of this packet.
   * @return packet type
   */
  @Override
  public byte getType() {
    // Every subclass reports MACHINE_TYPE unless it overrides this.
    return ProtocolConstants.MACHINE_TYPE;
  }
  
  public AbstractPacket(ByteBuffer buffer) {
    super(buffer);
  }
  
  @Override
  public void toBytes(ByteBuffer buffer) {
    super.toBytes(buffer);
  }

  @Override
  public boolean requiresReply() {
    // Packets of this kind expect a reply unless a subclass overrides this.
    return true;
  }

}
