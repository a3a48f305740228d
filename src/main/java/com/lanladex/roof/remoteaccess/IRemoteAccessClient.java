package com.lanladex.roof.remoteaccess;

import java.net.InetAddress;
import java.net.SocketAddress;

import app.fs.Credentials;

public interface IRemoteAccessClient
{
    /**
     * The listener receives connection errors that the client reports.
     */
    public void setConnectionListener(IConnectionListener listener);

    public boolean connect(InetAddress address, int port, Credentials credentials) throws InterruptedException;
    
    /**
     * Connects to a device via a relay server.
     * @param address   the address of the relay server
     * @param port      the port of the relay
     * @param sessionId the relay session id
     * @param credentials the credentials of the client application
     * @return true if the client could successfully connect to the relay and false otherwise
     * @throws InterruptedException
     */
    public boolean connectRelayed(InetAddress address, int port, long sessionId, Credentials credentials) throws InterruptedException;

    /**
     * The returned address is what unmapRemotePortMapping takes back to release the mapping.
     */
    public SocketAddress mapRemotePortToLocalhost(int remotePort) throws RemoteAccessException;

    public SocketAddress mapRemotePortToInternalAddress(int remotePort) throws RemoteAccessException;

    public boolean unmapRemotePortMapping(SocketAddress localAddress);

    /**
     * Call dispose once the client is no longer needed.
     */
    public void dispose();

}
