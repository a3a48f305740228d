/* Stand-in for the remote access client's library bwRemoteAccessClient: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
