/* Stand-in for the remote access client's library bwClientServerBase: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
