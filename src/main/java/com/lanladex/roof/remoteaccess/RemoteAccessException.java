package com.lanladex.roof.remoteaccess;

/**
 * Carries a remote access return code (0 OK, 1 ERROR, 2 TIMEOUT, 3 AUTHENTICATION_FAILED,
 * 4 NO_MAPPING, 5 INVALID_ARGUMENT, 6 ALREADY_CONNECTED, 7 CLIENT_INITIALIZATION_FAILED).
 */
public class RemoteAccessException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public RemoteAccessException(int errorCode)
    {
        super("remote access error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
