/*
 * Lists the base RPC operations, from listing and instantiating capabilities to authentication,
 * tokens and signature checks. Each operation carries its own @Index from 0 to 5 and returns a
 * Promise that fails with RoofException.
 */
package com.lanladex.roof.rpc;

import com.lanladex.roof.exception.RoofException;

import java.nio.ByteBuffer;

import app.fs.Promise;

public interface IRpcClient
{
    @Index(0)
    Promise<String[], RoofException> capabilities();
    
    @Index(1)
    Promise<Integer, RoofException> instantiate(String id);
    
    @Index(2)
    Promise<Integer, RoofException> free(int capabilityId);
    
    @Index(3)
    Promise<Boolean, RoofException> authenticate(String authenticator, ByteBuffer credentials);
    
    @Index(4)
    Promise<ByteBuffer, RoofException> getToken();
    
    @Index(5)
    Promise<Boolean, RoofException> verifySignature(ByteBuffer data, ByteBuffer signature);
}
