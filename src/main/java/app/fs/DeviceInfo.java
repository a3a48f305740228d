package app.fs;

import lombok.Value;

/**
 * A device registered on a client endpoint.
 */
@Value
public class DeviceInfo {
    String deviceId;
    String name;
}
