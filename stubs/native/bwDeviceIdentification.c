/* Stand-in for the remote access client's library bwDeviceIdentification: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
