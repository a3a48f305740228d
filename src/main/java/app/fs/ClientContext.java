package app.fs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Who a native client is: the application and the device it runs on.
 */
public class ClientContext {

    private final String application;
    private final String deviceId;

    public ClientContext(String application, String deviceId) {
        this.application = application;
        this.deviceId = deviceId;
    }

    /**
     * The form native init reads: each field as a big-endian 2-byte length and UTF-8 bytes.
     */
    public byte[] serialize() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(application);
            out.writeUTF(deviceId);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
