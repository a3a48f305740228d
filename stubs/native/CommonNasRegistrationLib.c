/* Stand-in for the NAS device's registration client library CommonNasRegistrationLib: empty, libNasRegistrationJNI (NasRegistrationJNI.c) holds the stand-in. */
