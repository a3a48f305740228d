/*
 * Declares the welcome-setup capability, covering the admin account, product name, welcome
 * completion, status and public share name. Each operation comes as a blocking method and a
 * Promise-returning twin that share one @Index, running in hex from 0xa (10) to 0x12 (18).
 */
package com.lanladex.roof.welcomexp;

import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.nas_config.Password;
import com.lanladex.roof.rpc.Capability;
import com.lanladex.roof.rpc.Index;

import app.fs.Promise;

@Capability(value="com.lacie.nas_config.WelcomeXp.v2")
public interface IWelcomeXpInterface
{
    /**
     * Index 0xa takes both the admin name and a Password, and the JNI side takes them in the same
     * order.
     */
    @Index(0xa)
    void set_admin(String admin_name, Password password);
    
    @Index(0xa)
    Promise<Void, RoofException> set_admin_async(String admin_name, Password password);
    
    @Index(0xb)
    String get_admin_name();
    
    @Index(0xb)
    Promise<String, RoofException> get_admin_name_async();
    
    @Index(0xc)
    boolean set_product_name(String name);
    
    @Index(0xc)
    Promise<Boolean, RoofException> set_product_name_async(String name);
    
    @Index(0xd)
    String get_product_name();
    
    @Index(0xd)
    Promise<String, RoofException> get_product_name_async();
    
    @Index(0xe)
    void set_welcome_done();
    
    @Index(0xe)
    Promise<Void, RoofException> set_welcome_done_async();
    
    @Index(0xf)
    boolean get_welcome_done();
    
    @Index(0xf)
    Promise<Boolean, RoofException> get_welcome_done_async();
    
    /**
     * 0x10 is 16; the status comes back as a bare int, boxed as Integer in the async form.
     */
    @Index(0x10)
    int welcome_status();
    
    @Index(0x10)
    Promise<Integer, RoofException> welcome_status_async();
    
    @Index(0x11)
    String get_public_share_name();
    
    @Index(0x11)
    Promise<String, RoofException> get_public_share_name_async();
    
    @Index(0x12)
    void set_public_share_name(String name);
    
    @Index(0x12)
    Promise<Void, RoofException> set_public_share_name_async(String name);
}
