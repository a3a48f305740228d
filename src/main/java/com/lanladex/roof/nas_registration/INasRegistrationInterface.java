/*
 * Declares the registration capability as a blocking and a Promise-returning form of two calls,
 * each pair sharing one @Index: 10 for the status query, 11 for registering.
 */
package com.lanladex.roof.nas_registration;

import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.rpc.Capability;
import com.lanladex.roof.rpc.Index;

import app.fs.Promise;

@Capability("com.lacie.nas_config.nas_registration.v1")
public interface INasRegistrationInterface
{
    @Index(10)
    boolean is_registration_done();

    @Index(10)
    Promise<Boolean, RoofException> is_registration_done_async();
    
    @Index(11)
    void do_register();
    
    @Index(11)
    Promise<Void, RoofException> do_register_async();
}
