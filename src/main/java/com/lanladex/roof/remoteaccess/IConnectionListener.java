package com.lanladex.roof.remoteaccess;

public interface IConnectionListener
{
    /**
     * Called from a native thread when an established connection fails.
     */
    void connectionError(RemoteAccessException error);
}
