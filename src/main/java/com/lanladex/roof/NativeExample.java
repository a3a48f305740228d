/*
 * Exercises the PAL, welcome, registration and remote-access interfaces end to end against the
 * native libraries and prints every result. PAL, welcome and registration run first and need no
 * sockets. The remote-access part opens its own loopback peers: a device and a relay from
 * device(), an echo server, and a port left closed. The device threads add every accepted socket
 * to the shared list open, so main can later close them to drop the connection from the device
 * side. The order matters: mapping is tried before any successful connect, and isConnected is read
 * only after those sockets are closed.
 */
package com.lanladex.roof;

import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.nas_config.Password;
import com.lanladex.roof.nas_registration.NasRegistrationInterface;
import com.lanladex.roof.pal.PALApplicationJNI;
import com.lanladex.roof.remoteaccess.RemoteAccessClientJNI;
import com.lanladex.roof.welcomexp.WelcomeXpInterface;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.fs.ClientContext;
import app.fs.Credentials;

/**
 * Calls every public method of the device and native layers on the native stand-ins
 * (run with -Djava.library.path=target/lib) and prints what came back.
 */
public class NativeExample
{
    public static void main(String[] args) throws Exception
    {
        PALApplicationJNI.initialize();
        // The PAL instance is used only between initialize and stopInstance.
        System.out.println("PAL thread registered: " + PALApplicationJNI.getInstance().registerApplicationExternalThread());
        PALApplicationJNI.stopInstance();

        WelcomeXpInterface welcome = new WelcomeXpInterface();
        welcome.set_admin("admin", new Password("secret"));
        // Each _async method returns a Promise, and get() blocks until it is settled, so both
        // forms are printed side by side.
        System.out.println("admin: " + welcome.get_admin_name() + ", async: " + welcome.get_admin_name_async().get());
        // Prints whether each name was taken: one plain name and one containing a space and a '!'.
        System.out.println("product name 'Lanladex-NAS' taken: " + welcome.set_product_name("Lanladex-NAS")
            + ", 'bad name!' taken: " + welcome.set_product_name_async("bad name!").get());
        System.out.println("product name: " + welcome.get_product_name() + ", async: " + welcome.get_product_name_async().get());
        welcome.set_public_share_name("Public");
        System.out.println("public share: " + welcome.get_public_share_name());
        System.out.println("status: " + welcome.welcome_status() + ", welcome done: " + welcome.get_welcome_done());
        // The call waits on the promise, so the status read on the next line already sees the
        // welcome marked done.
        welcome.set_welcome_done_async().get();
        System.out.println("status: " + welcome.welcome_status_async().get() + ", welcome done: " + welcome.get_welcome_done_async().get());
        try
        {
            // A name containing '/' is expected to be refused, and the refusal reaches this code
            // through get() as a RoofException.
            welcome.set_public_share_name_async("a/b").get();
        }
        catch (RoofException e)
        {
            System.out.println("share 'a/b' refused: " + e.getMessage());
        }

        NasRegistrationInterface registration = new NasRegistrationInterface();
        System.out.println("registered: " + registration.is_registration_done());
        registration.do_register();
        System.out.println("registered: " + registration.is_registration_done_async().get());
        try
        {
            // The device was registered just above, so this second attempt is expected to be
            // refused.
            registration.do_register_async().get();
        }
        catch (RoofException e)
        {
            System.out.println("second registration refused: " + e.getMessage());
        }

        // A copy-on-write list, because the device threads add sockets while main later iterates
        // and closes them.
        List<Socket> open = new CopyOnWriteArrayList<Socket>();
        // Port 0 picks a free ephemeral port, the backlog is 5, and every peer binds to loopback
        // only.
        ServerSocket device = device(false, open), relay = device(true, open), echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // The echo peer serves one connection, copying its input back until the client closes. Any
        // exception just ends the thread.
        new Thread(() -> {
            try (Socket s = echo.accept())
            {
                s.getInputStream().transferTo(s.getOutputStream());
            }
            catch (Exception e)
            {
            }
        }).start();
        // Binding port 0 and closing the socket again leaves a port number that nothing listens
        // on.
        ServerSocket unused = new ServerSocket(0);
        int closedPort = unused.getLocalPort();
        unused.close();
        InetAddress localhost = InetAddress.getLoopbackAddress();

        RemoteAccessClientJNI client = new RemoteAccessClientJNI(new ClientContext("example", "device-1"));
        client.setConnectionListener(e -> System.out.println("connection error " + e.getErrorCode()));
        System.out.println("connect to closed port " + closedPort + ": " + client.connect(localhost, closedPort, new Credentials("1234")));
        // The device answers 1 to any passcode other than 1234, so this connect should fail
        // authentication.
        System.out.println("connect with wrong passcode: " + client.connect(localhost, device.getLocalPort(), new Credentials("0000")));
        try
        {
            // No connection exists yet, so this mapping is expected to throw.
            client.mapRemotePortToLocalhost(echo.getLocalPort());
        }
        catch (Exception e)
        {
            System.out.println("mapping while not connected refused: " + e.getMessage());
        }
        System.out.println("connect: " + client.connect(localhost, device.getLocalPort(), new Credentials("1234")) + ", connected: " + client.isConnected());
        // Maps the echo server's port to an internal address. Bytes written there should come back
        // unchanged.
        SocketAddress mapped = client.mapRemotePortToInternalAddress(echo.getLocalPort());
        try (Socket s = new Socket())
        {
            s.connect(mapped);
            s.getOutputStream().write("hello".getBytes());
            // readNBytes(5) blocks until all five bytes of "hello" have been echoed back.
            System.out.println("echo through " + mapped + ": " + new String(s.getInputStream().readNBytes(5)));
        }
        // Unmaps the same address twice, so the second result shows how an already removed mapping
        // is reported.
        System.out.println("unmap: " + client.unmapRemotePortMapping(mapped) + ", again: " + client.unmapRemotePortMapping(mapped));
        System.out.println("mapped to localhost: " + client.mapRemotePortToLocalhost(echo.getLocalPort()));
        // Closing the device-side sockets ends the connection. The 200 ms sleep gives the native
        // side time to notice before isConnected is read.
        for (Socket s : open)
        {
            s.close();
        }
        Thread.sleep(200);
        System.out.println("connected after the device closed: " + client.isConnected());
        // The relay reads this session id as an 8-byte long and prints it in hex (1234abcd) next
        // to the passcode.
        System.out.println("connectRelayed: " + client.connectRelayed(localhost, relay.getLocalPort(), 0x1234abcdL, new Credentials("1234")));
        client.dispose();
    }

    /**
     * A device (or relay) answering each handshake: 0 for passcode 1234, 1 otherwise.
     */
    private static ServerSocket device(boolean relay, List<Socket> open) throws Exception
    {
        // Returned as soon as it is bound, so main knows the port while the accept loop runs on
        // its own thread.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try
            {
                while (true)
                {
                    Socket s = server.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // Handshake: a relay first reads an 8-byte big-endian session id. Both peers
                    // then read an unsigned 16-bit length followed by that many passcode bytes.
                    String session = relay ? " session " + Long.toHexString(in.readLong()) : "";
                    String passcode = new String(in.readNBytes(in.readUnsignedShort()));
                    System.out.println((relay ? "relay" : "device") + " got passcode " + passcode + session);
                    // A single reply byte follows: 0 if the passcode was accepted, 1 if not.
                    s.getOutputStream().write(passcode.equals("1234") ? 0 : 1);
                    // The socket stays open and is recorded so main can close it later.
                    open.add(s);
                }
            }
            catch (Exception e)
            {
            }
        });
        // Daemon, so a thread blocked in accept does not keep the JVM alive after main returns.
        t.setDaemon(true);
        t.start();
        return server;
    }
}
