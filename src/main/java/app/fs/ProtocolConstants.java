/*
 * Protocol byte for machine endpoints, taken from the enum ordinal.
 */
package app.fs;

public class ProtocolConstants {

  public static final byte MACHINE_TYPE = (byte) EndpointType.MACHINE.ordinal();
  
}
