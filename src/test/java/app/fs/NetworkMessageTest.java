/*
 * Round-trips network messages through ByteBuffers and then delivers the decoded copies to check
 * their effect on the receiver. write encodes a message and trims the array to the bytes written.
 * reread decodes into a blank instance, requires every byte to be consumed, and encodes again, so
 * equal arrays show that nothing was lost. Further tests cover unknown fields kept as read,
 * refused field lengths, the AbstractPacket header and ObjectFactory type lookup.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class NetworkMessageTest {

    private final NodeEndpoint node = new NodeEndpoint("alice", 7L, 3, 99L);

    private static byte[] write(NetworkMessage m) {
        ByteBuffer bb = ByteBuffer.allocate(1024);
        m.writeTo(bb);
        // The position after writeTo is the number of bytes written; a message longer than 1024
        // bytes would overflow this buffer.
        return Arrays.copyOf(bb.array(), bb.position());
    }

    /** Reads bytes into m, checks that all were consumed, and writes m again. */
    private static byte[] reread(byte[] bytes, NetworkMessage m) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        // readFrom returns 1 for each message decoded here.
        assertEquals(1, m.readFrom(bb));
        assertFalse(bb.hasRemaining());
        return write(m);
    }

    @Test
    void syncRequestRoundTripAndApply() throws Exception {
        SyncRequest request = new SyncRequest("alice/Docs", 12L);
        byte[] bytes = write(new SyncRequestMessage(node, request));
        SyncRequestMessage back = new SyncRequestMessage();
        assertArrayEquals(bytes, reread(bytes, back));
        SyncManager manager = new SyncManager();
        new MessageDelivery(back, node, manager).deliver();
        // Delivery hands the decoded request to the manager, and nextRequest(0) must return an
        // equal one.
        assertEquals(request, manager.nextRequest(0));
        // a null request is left out and reads back as null
        byte[] empty = write(new SyncRequestMessage(node, null));
        // A null request writes no field at all, which makes the encoding shorter.
        assertTrue(empty.length < bytes.length);
        assertArrayEquals(empty, reread(empty, new SyncRequestMessage()));
    }

    @Test
    void sessionOpenCreatesThenUpdatesClientEndpoint() throws Exception {
        SessionOpenMessage first = new SessionOpenMessage(node, new EndpointConfig("1.0", 1), new ConnectionInfo("127.0.0.1", 80));
        byte[] bytes = write(first);
        SessionOpenMessage back = new SessionOpenMessage();
        assertArrayEquals(bytes, reread(bytes, back));
        // The first open for the node creates a session whose address has type 40 and holds a new
        // ClientEndpoint.
        new MessageDelivery(back, null, node).deliver();
        Session session = back.getSession();
        assertTrue(session.getAddress().hasType((byte) 40));
        ClientEndpoint client = (ClientEndpoint) session.getAddress().getEndpoint();

        SessionOpenMessage second = new SessionOpenMessage(node, new EndpointConfig("2.0", 2), new ConnectionInfo("127.0.0.1", 81));
        new MessageDelivery(second, null, node).deliver();
        // A second open from the same node reuses the session and updates the existing endpoint's
        // config and port in place, so the registry lookup below still finds exactly one endpoint.
        assertSame(session, second.getSession());
        assertEquals(new EndpointConfig("2.0", 2), client.getConfig());
        assertEquals(81, client.getConnectionInfo().getPort());
        assertEquals(1, node.getEndpointRegistry().findEndpoints(null, node, 99L, (byte) 40).size());
    }

    @Test
    void deviceRegistrationAppliesToClientEndpoint() throws Exception {
        ClientEndpoint client = new ClientEndpoint(node, null, null);
        DeviceInfo device = new DeviceInfo("dev-1", "laptop");
        DeviceRegistrationMessage message = new DeviceRegistrationMessage(client, device);
        byte[] bytes = write(message);
        DeviceRegistrationMessage back = new DeviceRegistrationMessage();
        assertArrayEquals(bytes, reread(bytes, back));
        new MessageDelivery(back, null, client).deliver();
        assertEquals(device, client.getDevice("dev-1"));
    }

    @Test
    void unknownFieldsAreKeptAndBadFieldsRefused() {
        // a field this type does not know is written back as it was read
        byte[] bytes = write(new SyncRequestMessage(node, new SyncRequest("x", 1L)));
        // Bytes from a SyncRequestMessage are read into a DeviceRegistrationMessage; its unknown
        // field is kept raw, so encoding again gives identical bytes.
        assertArrayEquals(bytes, reread(bytes, new DeviceRegistrationMessage()));
        // a field length beyond the bytes there are
        ByteBuffer bad = ByteBuffer.wrap(bytes);
        // 4 + 5 + 8 + 4 + 1 = 22, the offset of the first field's length int.
        int lengthAt = 4 + 5 + 8 + 4 + 1; // after owner "alice", node id, group, field count
        bad.putInt(lengthAt, 1000);
        // A length of 1000 runs past the end of the buffer, so readFrom throws FactoryException
        // instead of reading beyond it.
        assertThrows(FactoryException.class, () -> new DeviceRegistrationMessage().readFrom(bad));
        // a known field that reads past its length
        ByteBuffer overrun = ByteBuffer.wrap(bytes.clone());
        // A length of 2 is too short for the request field, so SyncRequestMessage reads past the
        // field's end and is refused.
        overrun.putInt(lengthAt, 2);
        assertThrows(FactoryException.class, () -> new SyncRequestMessage().readFrom(overrun));
    }

    @Test
    void abstractPacketRoundTrip() {
        class Ping extends AbstractPacket {
            Ping() {
            }

            Ping(ByteBuffer bb) {
                super(bb);
            }
        }
        Ping ping = new Ping();
        ByteBuffer bb = ByteBuffer.allocate(16);
        // toBytes writes the header; flip turns the buffer around so the reading constructor
        // starts at byte 0.
        ping.toBytes(bb);
        bb.flip();
        Ping back = new Ping(bb);
        assertEquals(ping.getId(), back.getId());
        assertEquals(EndpointType.MACHINE.ordinal(), back.getType());
        assertTrue(back.requiresReply());
        // A malformed five-byte header is refused with FactoryException.
        assertThrows(FactoryException.class, () -> new Ping(ByteBuffer.wrap(new byte[] {9, 0, 0, 0, 1})));
    }

    @Test
    void objectFactoryFindsRegisteredTypesOnly() {
        // Before registration, no factory knows type 4242.
        assertThrows(FactoryException.class, () -> ObjectFactory.create((short) 4242));
        ObjectFactory.register(new ObjectFactory() {
            @Override
            public ObjectCreator newInstance(short type) {
                // The factory answers only for type 4242, with a reader that takes one int; for
                // any other type it gives null.
                return type == 4242 ? (ObjectRecord) bb -> bb.getInt() : null;
            }
        });
        ByteBuffer bb = ByteBuffer.allocate(6).putShort((short) 4242).putInt(5);
        // The serialized form is a short type followed by the payload: 2 + 4 = 6 bytes, and read
        // returns the int 5.
        assertEquals(5, ObjectSerializer.read(bb.flip()));
    }
}
