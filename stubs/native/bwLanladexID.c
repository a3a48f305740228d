/* Stand-in for the remote access client's library bwLanladexID: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
