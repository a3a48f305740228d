/* Stand-in for the remote access client's library bwCryptoToolbox: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
