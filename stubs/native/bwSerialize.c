/* Stand-in for the remote access client's library bwSerialize: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
