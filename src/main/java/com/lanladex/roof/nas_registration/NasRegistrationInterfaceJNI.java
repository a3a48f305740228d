/*
 * Binds the registration capability to native code. The constructor loads three native libraries
 * unless libsPreloaded is set. Each index has a blocking native method and an async one that takes
 * a sequence id and a promise object and returns an int.
 */
package com.lanladex.roof.nas_registration;

import com.lanladex.roof.capabilities.AbstractInterfaceJNI;
import com.lanladex.roof.rpc.Index;

import app.fs.BuildConfig;

public class NasRegistrationInterfaceJNI extends AbstractInterfaceJNI
{
    public NasRegistrationInterfaceJNI()
    {
        if (!BuildConfig.libsPreloaded)
        {
            System.loadLibrary("CommonNasRegistrationLib");
            System.loadLibrary("ClientNasRegistrationLib");
            System.loadLibrary("NasRegistrationJNI");
        }
    }

    @Override
    protected native void init(long pointerToClientAPI);

    @Override
    public native synchronized void disposeNative();

    @Index(10)
    public native boolean is_registration_done_native();
    
    @Index(10)
    public native int is_registration_done_nativeAsync(int sequenceId, Object promise);

    @Index(11)
    public native void do_register_native();
    
    @Index(11)
    public native int do_register_nativeAsync(int sequenceId, Object promise);
}
