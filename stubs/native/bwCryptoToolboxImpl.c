/* Stand-in for the remote access client's library bwCryptoToolboxImpl: empty, libRemoteAccessClientJNI (RemoteAccessClientJNI.c) holds the stand-in. */
