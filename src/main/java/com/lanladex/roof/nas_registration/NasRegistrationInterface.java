/*
 * Implements the registration capability by passing each call to AbstractInterface with the index
 * that tags the same operation in the interface and in NasRegistrationInterfaceJNI. Blocking calls
 * use callMethod and asynchronous ones use callMethodAsync.
 */
package com.lanladex.roof.nas_registration;

import com.lanladex.roof.capabilities.AbstractInterface;
import com.lanladex.roof.capabilities.AbstractInterfaceJNI;
import com.lanladex.roof.exception.RoofException;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.fs.Promise;

public class NasRegistrationInterface extends AbstractInterface implements INasRegistrationInterface
{
    @Override
    protected ArrayList<Method> getMethods()
    {
        return findNativeMethods(NasRegistrationInterfaceJNI.class);
    }

    @Override
    protected Class<? extends AbstractInterfaceJNI> getJNIClass()
    {
        return NasRegistrationInterfaceJNI.class;
    }
    
    @Override
    public boolean is_registration_done()
    {
        // The untyped result is cast to Boolean and unboxed, so a null result would throw
        // NullPointerException here.
        return (Boolean) callMethod(10);
    }

    @Override
    public Promise<Boolean, RoofException> is_registration_done_async()
    {
        return callMethodAsync(10);
    }
    
    @Override
    public void do_register()
    {
        callMethod(11);
    }
    
    @Override
    public Promise<Void, RoofException> do_register_async()
    {
        return callMethodAsync(11);
    }
}
