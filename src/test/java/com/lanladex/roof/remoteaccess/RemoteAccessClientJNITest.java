/*
 * Tests the remote-access client against fake devices on the loopback address. Each device thread
 * reads an optional 8-byte session id, then a 2-byte length and passcode, answers 0 when it
 * accepts or 1 when it refuses, and queues accepted sockets for the test. The test covers refused
 * and failed connects, a second connect while linked, mapping a remote port to a local address, an
 * error byte from the device reaching the listener, relayed connects, and dispose stopping further
 * notifications.
 */
package com.lanladex.roof.remoteaccess;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.fs.ClientContext;
import app.fs.Credentials;

import org.junit.jupiter.api.Test;

class RemoteAccessClientJNITest
{
    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

    /** A device accepting passcode "pw" (after session id 42 when relayed); hands on accepted sockets. */
    private static ServerSocket device(boolean relay, BlockingQueue<Socket> accepted) throws Exception
    {
        // Port 0 takes any free port.
        ServerSocket server = new ServerSocket(0, 5, LOCAL);
        Thread t = new Thread(() -> {
            try
            {
                while (true)
                {
                    Socket s = server.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // For a relay the 8-byte session id is read before the passcode and must be
                    // 42. The passcode is read even when the id is wrong.
                    boolean session = !relay || in.readLong() == 42;
                    // The unsigned short gives the passcode length, the same frame as {0, 2, 'p',
                    // 'w'} sent below.
                    boolean ok = new String(in.readNBytes(in.readUnsignedShort())).equals("pw") && session;
                    s.getOutputStream().write(ok ? 0 : 1);
                    if (ok)
                    {
                        accepted.add(s);
                    }
                }
            }
            catch (Exception e)
            {
            }
        });
        // A daemon thread, so it does not keep the JVM running after the test.
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    void onlyAcceptedConnectsSucceedAndErrorsReachTheListener() throws Exception
    {
        BlockingQueue<Socket> accepted = new LinkedBlockingQueue<Socket>();
        BlockingQueue<Integer> errors = new LinkedBlockingQueue<Integer>();
        ServerSocket device = device(false, accepted), relay = device(true, accepted);
        // The port was free and is closed again, so a connect to it is refused.
        ServerSocket unused = new ServerSocket(0, 1, LOCAL);
        int closedPort = unused.getLocalPort();
        unused.close();

        RemoteAccessClientJNI client = new RemoteAccessClientJNI(new ClientContext("test", "device"));
        client.setConnectionListener(e -> errors.add(e.getErrorCode()));
        assertFalse(client.connect(LOCAL, closedPort, new Credentials("pw")));
        assertFalse(client.connect(LOCAL, device.getLocalPort(), new Credentials("wrong")));
        // Mapping a port before any successful connect throws.
        assertThrows(RemoteAccessException.class, () -> client.mapRemotePortToLocalhost(device.getLocalPort()));
        assertTrue(client.connect(LOCAL, device.getLocalPort(), new Credentials("pw")));
        Socket link = accepted.poll(5, TimeUnit.SECONDS);
        // A second connect while already linked returns false.
        assertFalse(client.connect(LOCAL, device.getLocalPort(), new Credentials("pw")));

        InetSocketAddress mapped = (InetSocketAddress) client.mapRemotePortToInternalAddress(device.getLocalPort());
        assertEquals("127.0.0.1", mapped.getHostString());
        try (Socket s = new Socket(mapped.getAddress(), mapped.getPort()))
        {
            s.getOutputStream().write(new byte[] { 0, 2, 'p', 'w' });
            s.shutdownOutput();
            assertEquals(0, s.getInputStream().read());
        }
        assertTrue(client.unmapRemotePortMapping(mapped));
        // Only the first unmapping of the same address reports true.
        assertFalse(client.unmapRemotePortMapping(mapped));

        // A byte the device writes on the link reaches the listener as that error code.
        link.getOutputStream().write(2);
        assertEquals(2, errors.poll(5, TimeUnit.SECONDS));
        // The relay refuses session id 7 and accepts 42.
        assertFalse(client.connectRelayed(LOCAL, relay.getLocalPort(), 7, new Credentials("pw")));
        assertTrue(client.connectRelayed(LOCAL, relay.getLocalPort(), 42, new Credentials("pw")));
        client.dispose();
        // After dispose, no error reaches the listener within 200 ms.
        assertNull(errors.poll(200, TimeUnit.MILLISECONDS));

        RemoteAccessClientJNI bad = new RemoteAccessClientJNI(new ClientContext("", "device"));
        assertFalse(bad.connect(LOCAL, device.getLocalPort(), new Credentials("pw")));
        bad.dispose();
    }
}
