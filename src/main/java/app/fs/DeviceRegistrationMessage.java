/*
 * A network message that carries one device's id and name and, when applied, registers that device
 * with the context's first target endpoint. On the wire, the base message fields come first, then
 * a one-byte field count, then each field as a length-prefixed block tagged with an int id. The
 * device info uses one fixed id and is omitted when null.
 */
package app.fs;

import java.nio.ByteBuffer;

public class DeviceRegistrationMessage extends NetworkMessage {

    private DeviceInfo deviceInfo;


    public DeviceRegistrationMessage(ClientEndpoint endpoint, DeviceInfo deviceInfo) {
        super(endpoint);
        this.deviceInfo = deviceInfo;
        // The device id must be non-null, but this is only checked when assertions are enabled.
        assert deviceInfo.getDeviceId() != null;
    }

    @Override
    protected void apply(ExecutionContext currentContext) {
        // The first target must be a ClientEndpoint, or the cast throws ClassCastException.
        ClientEndpoint endpoint = (ClientEndpoint) currentContext.getTargets()[0];
        endpoint.registerDevice(deviceInfo);
    }

    @Override
    public short getType() {
        return 269;
    }

    /**
     * Used before readFrom; deviceInfo stays null until a device field is read.
     */
    public DeviceRegistrationMessage() {
    }

    /**
     * The device info is the one field id this type knows; every other field read goes through
     * readUnknownField.
     */
    @Override
    public int readFrom(ByteBuffer bb) {
        int p = super.readFrom(bb);
        int fields = bb.get();
        for (int i = 0; i < fields; i++) {
            int len = BufferUtil.readLength(bb);
            int no = bb.getInt();
            int pos = bb.position();
            switch (no) {
                case 780852260:
                    // The id is read before the name, the same order writeTo uses.
                    deviceInfo = new DeviceInfo(BufferUtil.readString(bb), BufferUtil.readString(bb));
                    break;
                default:
                    readUnknownField(bb, len, no, p);
                    break;
            }
            // Runs for every field, known or unknown, with the field's start position and declared
            // length.
            finishField(bb, pos, len, no);
        }
        return p + 1;
    }

    @Override
    public int writeTo(ByteBuffer bb) {
        // Writes the device id and name as one field; a null device info leaves the list empty.
        int p = super.writeTo(bb);
        byte s = 0;
        int fieldLoc = beginFields(bb);
        if (deviceInfo != null) {
            s++;
            int fieldStart = beginField(bb, 780852260);
            BufferUtil.writeString(bb, deviceInfo.getDeviceId());
            BufferUtil.writeString(bb, deviceInfo.getName());
            endField(bb, fieldStart);
        }
        endFields(bb, s, fieldLoc, p);
        return p + 1;
    }

}
