/*
 * Binds the welcome-setup capability to native code. The constructor loads three native libraries
 * unless libsPreloaded is set, and init and disposeNative override the base class's native
 * lifecycle methods. Each index from 0xa to 0x12 has two methods. The blocking _native method
 * takes the capability's own parameters and returns its result. The _nativeAsync method takes a
 * sequence id and a promise object before those parameters and returns an int.
 */
package com.lanladex.roof.welcomexp;

import com.lanladex.roof.capabilities.AbstractInterfaceJNI;
import com.lanladex.roof.nas_config.Password;
import com.lanladex.roof.rpc.Index;

import app.fs.BuildConfig;

public class WelcomeXpInterfaceJNI extends AbstractInterfaceJNI
{
    public WelcomeXpInterfaceJNI()
    {
        // With libsPreloaded set nothing is loaded here, so the libraries must already be in the
        // process before any native method is called.
        if (!BuildConfig.libsPreloaded)
        {
            System.loadLibrary("CommonWelcomeLib");
            System.loadLibrary("ClientWelcomeLib");
            System.loadLibrary("WelcomeJNI");
        }
    }

    @Override
    protected native void init(long pointerToClientAPI);
    
    @Override
    public native synchronized void disposeNative();
    
    @Index(0xa)
    public native void set_admin_native(String admin_name, Password new_password);
    
    @Index(0xa)
    public native int set_admin_nativeAsync(int sequenceId, Object promise, String admin_name, Password new_password);
    
    @Index(0xb)
    public native String get_admin_name_native();
    
    @Index(0xb)
    public native int get_admin_name_nativeAsync(int sequenceId, Object promise);
    
    @Index(0xc)
    public native boolean set_product_name_native(String product_name);
    
    @Index(0xc)
    public native int set_product_name_nativeAsync(int sequenceId, Object promise, String product_name);
    
    @Index(0xd)
    public native String get_product_name_native();
    
    @Index(0xd)
    public native int get_product_name_nativeAsync(int sequenceId, Object promise);
    
    @Index(0xe)
    public native void set_welcome_done_native();
    
    @Index(0xe)
    public native int set_welcome_done_nativeAsync(int sequenceId, Object promise);
    
    @Index(0xf)
    public native boolean get_welcome_done_native();
    
    @Index(0xf)
    public native int get_welcome_done_nativeAsync(int sequenceId, Object promise);
    
    /**
     * Index 0x10 is the only one whose blocking form also returns int, so both of its variants
     * share that return type.
     */
    @Index(0x10)
    public native int welcome_status_native();
    
    @Index(0x10)
    public native int welcome_status_nativeAsync(int sequenceId, Object promise);
    
    @Index(0x11)
    public native String get_public_share_name_native();
    
    @Index(0x11)
    public native int get_public_share_name_nativeAsync(int sequenceId, Object promise);
    
    @Index(0x12)
    public native void set_public_share_name_native(String name);
    
    @Index(0x12)
    public native int set_public_share_name_nativeAsync(int sequenceId, Object promise, String name);
    
}
