/*
 * Implements the welcome-setup capability by handing each call to AbstractInterface, together with
 * the index that tags the same operation in IWelcomeXpInterface and WelcomeXpInterfaceJNI,
 * followed by its arguments in declared order. Blocking methods go through callMethod and cast its
 * untyped result. Asynchronous ones return the Promise from callMethodAsync unchanged. getMethods
 * and getJNIClass both point the base class at WelcomeXpInterfaceJNI.
 */
package com.lanladex.roof.welcomexp;

import com.lanladex.roof.capabilities.AbstractInterface;
import com.lanladex.roof.capabilities.AbstractInterfaceJNI;
import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.nas_config.Password;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.fs.Promise;

public class WelcomeXpInterface extends AbstractInterface implements IWelcomeXpInterface
{
    @Override
    protected ArrayList<Method> getMethods()
    {
        return findNativeMethods(WelcomeXpInterfaceJNI.class);
    }

    @Override
    protected Class<? extends AbstractInterfaceJNI> getJNIClass()
    {
        return WelcomeXpInterfaceJNI.class;
    }
    
    @Override
    public void set_admin(String admin_name, Password newPassword)
    {
        // Arguments go in the order set_admin_native declares them: name first, password second.
        callMethod(0xa, admin_name, newPassword);
    }
    
    @Override
    public Promise<Void, RoofException> set_admin_async(String admin_name, Password newPassword)
    {
        return callMethodAsync(0xa, admin_name, newPassword);
    }
    
    @Override
    public String get_admin_name()
    {
        // String results are cast without unboxing, so a null result passes through as a null
        // name.
        return (String)callMethod(0xb);
    }
    
    @Override
    public Promise<String, RoofException> get_admin_name_async()
    {
        return callMethodAsync(0xb);
    }
    
    @Override
    public boolean set_product_name(String product_name)
    {
        // The Boolean cast is unboxed to boolean, so a null result would throw
        // NullPointerException; the same holds for get_welcome_done and welcome_status.
        return (Boolean)callMethod(0xc, product_name);
    }
    
    @Override
    public Promise<Boolean, RoofException> set_product_name_async(String product_name)
    {
        return callMethodAsync(0xc, product_name);
    }
    
    @Override
    public String get_product_name()
    {
        return (String)callMethod(0xd);
    }
    
    @Override
    public Promise<String, RoofException> get_product_name_async()
    {
        return callMethodAsync(0xd);
    }
    
    @Override
    public void set_welcome_done()
    {
        callMethod(0xe);
    }
    
    @Override
    public Promise<Void, RoofException> set_welcome_done_async()
    {
        return callMethodAsync(0xe);
    }
    
    @Override
    public boolean get_welcome_done()
    {
        return (Boolean)callMethod(0xf);
    }
    
    @Override
    public Promise<Boolean, RoofException> get_welcome_done_async()
    {
        return callMethodAsync(0xf);
    }
    
    @Override
    public int welcome_status()
    {
       // 0x10 is index 16, and the Integer result is unboxed to int.
       return (Integer)callMethod(0x10);
    }
    
    @Override
    public Promise<Integer, RoofException> welcome_status_async()
    {
       return callMethodAsync(0x10);
    }
    
    @Override
    public String get_public_share_name()
    {
        return (String)callMethod(0x11);
    }
    
    @Override
    public Promise<String, RoofException> get_public_share_name_async()
    {
        return callMethodAsync(0x11);
    }
    
    @Override
    public void set_public_share_name(String name)
    {
        // A void call, so whatever callMethod returns is ignored; among the setters only
        // set_product_name returns a value.
        callMethod(0x12, name);
    }
    
    @Override
    public Promise<Void, RoofException> set_public_share_name_async(String name)
    {
        return callMethodAsync(0x12, name);
    }
}
