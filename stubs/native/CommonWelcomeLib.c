/* Stand-in for the NAS device's welcome client library CommonWelcomeLib: empty, libWelcomeJNI (WelcomeJNI.c) holds the stand-in. */
