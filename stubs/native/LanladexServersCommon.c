/* Stand-in for the remote access client's library LanladexServersCommon: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
