package app.fs;

import java.nio.ByteBuffer;

/**
 * Registers a device on the ClientEndpoint that is the first execution target.
 */
public class DeviceRegistrationMessage extends NetworkMessage {

    private DeviceInfo deviceInfo;


    public DeviceRegistrationMessage(ClientEndpoint endpoint, DeviceInfo deviceInfo) {
        super(endpoint);
        this.deviceInfo = deviceInfo;
        // Checked only with assertions enabled. Then a null device id fails here.
        assert deviceInfo.getDeviceId() != null;
    }

    @Override
    protected void apply(ExecutionContext currentContext) {
        ClientEndpoint endpoint = (ClientEndpoint) currentContext.getTargets()[0];
        endpoint.registerDevice(deviceInfo);
    }

    @Override
    public short getType() {
        return 269;
    }

    public DeviceRegistrationMessage() {
    }

    /**
     * This type knows no field ids, so every field read goes through readUnknownField.
     */
    @Override
    public int readFrom(ByteBuffer bb) {
        int p = super.readFrom(bb);
        int fields = bb.get();
        for (int i = 0; i < fields; i++) {
            int len = BufferUtil.readLength(bb);
            int no = bb.getInt();
            int pos = bb.position();
            readUnknownField(bb, len, no, p);
            finishField(bb, pos, len, no);
        }
        return p + 1;
    }

    @Override
    public int writeTo(ByteBuffer bb) {
        // Writes an empty field list with a count of 0.
        int p = super.writeTo(bb);
        byte s = 0;
        int fieldLoc = beginFields(bb);
        endFields(bb, s, fieldLoc, p);
        return p + 1;
    }

}
