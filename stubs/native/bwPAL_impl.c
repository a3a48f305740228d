/* Stand-in for the platform abstraction layer library bwPAL_impl: empty, PALApplicationJNI.c holds the PAL loop stand-in. */
