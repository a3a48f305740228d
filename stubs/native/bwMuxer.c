/* Stand-in for the remote access client's library bwMuxer: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
