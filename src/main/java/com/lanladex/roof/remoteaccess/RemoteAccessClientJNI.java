package com.lanladex.roof.remoteaccess;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import app.fs.AppConfig;
import app.fs.BuildConfig;
import app.fs.ClientContext;
import app.fs.Codec;
import app.fs.Credentials;
import app.fs.PlatformKind;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteAccessClientJNI implements IRemoteAccessClient
{
    private static final Logger log = LoggerFactory.getLogger(RemoteAccessClientJNI.class);
        
    private long clientPointer;
    
    private IConnectionListener connectionListener;

    public RemoteAccessClientJNI(ClientContext context)
    {
        if (!BuildConfig.libsPreloaded)
        {
            if (AppConfig.getInstance().getRegistry().get(PlatformKind.class).getKind() == 0)
        	{
        		System.loadLibrary("glib-2-vs9");
        		System.loadLibrary("gthread-2-vs9");
        		System.loadLibrary("libeay32");
        	}
            else if (AppConfig.getInstance().getRegistry().get(PlatformKind.class).getKind() == 1)
            {
                System.loadLibrary("iconv.2");
                System.loadLibrary("intl.8");
                System.loadLibrary("glib-2.0.0");
                System.loadLibrary("gthread-2.0.0");
            }
            
        	System.loadLibrary("bwPAL_impl");
        	
        	System.loadLibrary("bwSerialize");
        	System.loadLibrary("bwWhiteList_impl");
        	System.loadLibrary("LanladexServersCommon");
        	System.loadLibrary("bwMuxer");
        	System.loadLibrary("bwLanladexID");
        	System.loadLibrary("bwDeviceIdentification");
        	System.loadLibrary("bwGenericID_impl");
        	System.loadLibrary("bwMMI_impl");
        	System.loadLibrary("bwCryptoToolbox");
        	System.loadLibrary("bwCryptoToolboxImpl");
        	System.loadLibrary("bwClientServerBase");
        	System.loadLibrary("bwRemoteAccessClient");
        	System.loadLibrary("RemoteAccessClientJNI");
        }
    	
    	// init must run after the libraries are loaded, because calling a native method whose
    	// library is not loaded throws UnsatisfiedLinkError.
    	init(context.serialize());
    }

    @Override
    public void setConnectionListener(IConnectionListener connectionListener)
    {
        this.connectionListener = connectionListener;
    }
    
    // methods accessed via JNI
    @SuppressWarnings("unused")
    private void connectionError(int errorCode)
    {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setConnectionListener runs in between; with no listener the error is
        // dropped.
        IConnectionListener listener = connectionListener;
        if (listener != null)
        {
            listener.connectionError(new RemoteAccessException(errorCode));
        }
    }
    
    private native synchronized void init(byte[] context);
    private native synchronized void disposeNative();
    
    public native synchronized boolean isConnected();

    @Override
    public boolean connect(InetAddress address, int port, Credentials credentials)
    {
        byte[] secret = Codec.encode(credentials.getSecret());
        log.debug("connecting to " + address + ":" + port);
        // The native connect waits up to 10000 ms; getError only names the code for the log.
        int rc = connect(address, port, 10000, secret);
        log.debug("connect returned " + getError(rc));
        return rc == 0;
    }

    private native synchronized int connect(InetAddress address, int port, int timeoutMs, byte[] rawPasscode);
    
    /**
     * getError treats native return codes as ordinals, so OK is 0, TIMEOUT is 2 and NO_MAPPING is
     * 4; UNKNOWN must stay last because it covers every code out of range.
     */
    private enum Error
    {
        OK, ERROR, TIMEOUT, AUTHENTICATION_FAILED, NO_MAPPING, INVALID_ARGUMENT, ALREADY_CONNECTED, CLIENT_INITIALIZATION_FAILED, UNKNOWN
    }

    @Override
    public boolean connectRelayed(InetAddress address, int port, long sessionId, Credentials credentials)
    {
        byte[] secret = Codec.encode(credentials.getSecret());
        log.debug("connecting to " + address + ":" + port + " relay session id " + Long.toHexString(sessionId));
        // Relayed connections get 60 * 1000 = 60000 ms, six times the direct timeout.
        int rc = connectRelayed(address, port, sessionId, 60 * 1000, secret);
        log.debug("connectRelayed returned " + getError(rc));
        return rc == 0;
    }

    private Error getError(int rc)
    {
        // Only 0 to length - 2 map directly: with nine constants, rc 7 gives
        // CLIENT_INITIALIZATION_FAILED, while 8, -1 or any larger value gives UNKNOWN.
        if (rc >= 0 && rc < Error.values().length - 1)
        {
            return Error.values()[rc];
        }
        else
        {
            return Error.UNKNOWN;
        }
    }

    private native synchronized int connectRelayed(InetAddress address, int port, long sessionId, int timeoutMs, byte[] secret);

    @Override
    public SocketAddress mapRemotePortToLocalhost(int remotePort) throws RemoteAccessException
    {
        int localPort = mapRemotePortToLocalPort(remotePort);
        // A local port of 0 is reported as a RemoteAccessException with code 4, the NO_MAPPING
        // ordinal.
        if (localPort == 0)
        {
            throw new RemoteAccessException(Error.NO_MAPPING.ordinal());
        }
        return new InetSocketAddress("127.0.0.1", localPort);
    }

    @Override
    public SocketAddress mapRemotePortToInternalAddress(int remotePort) throws RemoteAccessException
    {
        return mapRemotePortToLocalhost(remotePort);
    }

    @Override
    public boolean unmapRemotePortMapping(SocketAddress localAddress)
    {
        // Only the port reaches native code and the host is ignored; an address that is not an
        // InetSocketAddress throws ClassCastException.
        return unmapRemotePortFromLocalPort(((InetSocketAddress) localAddress).getPort());
    }

    private native synchronized int mapRemotePortToLocalPort(int remotePort);
    private native synchronized boolean unmapRemotePortFromLocalPort(int localPort);

    @Override
    public void dispose()
    {
        disposeNative();
    }
}
