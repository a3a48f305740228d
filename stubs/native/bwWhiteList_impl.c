/* Stand-in for the remote access client's library bwWhiteList_impl: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
