/* Stand-in for the NAS device's registration client library ClientNasRegistrationLib: empty, libNasRegistrationJNI (NasRegistrationJNI.c) holds the stand-in. */
