/* Stand-in for the NAS device's welcome client library ClientWelcomeLib: empty, libWelcomeJNI (WelcomeJNI.c) holds the stand-in. */
