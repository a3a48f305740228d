/*
 * Dispatches capability calls by @Index number through reflection. A subclass supplies its JNI
 * class and its list of methods. find picks the method for an index and a blocking or async form,
 * and invoke runs it on a fresh JNI object. That object is constructed, initialised with address
 * 0, called and disposed on every single call. The async path puts a sequence id and a Promise in
 * front of the arguments and turns failures into a rejected promise instead of a thrown exception.
 */
package com.lanladex.roof.capabilities;

import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.rpc.Index;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.fs.Promise;

/**
 * Base of the capability interfaces: each call creates the JNI object, runs the native method
 * with the call's @Index and disposes the object again.
 */
public abstract class AbstractInterface
{
    /**
     * Static, so sequence ids are unique across every interface instance in the JVM. The first id
     * handed out is 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    /**
     * Filled lazily by find on first use and then reused for all calls.
     */
    private ArrayList<Method> methods;

    protected abstract ArrayList<Method> getMethods();

    protected abstract Class<? extends AbstractInterfaceJNI> getJNIClass();

    /**
     * The native methods of a JNI class that carry an @Index.
     */
    protected ArrayList<Method> findNativeMethods(Class<? extends AbstractInterfaceJNI> jniClass)
    {
        ArrayList<Method> found = new ArrayList<Method>();
        for (Method m : jniClass.getDeclaredMethods())
        {
            // Methods without @Index, or that are not native, are never candidates for find.
            if (Modifier.isNative(m.getModifiers()) && m.isAnnotationPresent(Index.class))
            {
                found.add(m);
            }
        }
        return found;
    }

    protected Object callMethod(int index, Object... args)
    {
        return invoke(index, false, args);
    }

    /**
     * The native async form takes a sequence id and the promise before the call's arguments;
     * a non-zero return code means the request was not sent, and rejects the promise.
     */
    protected <T> Promise<T, RoofException> callMethodAsync(int index, Object... args)
    {
        Promise<T, RoofException> promise = new Promise<T, RoofException>();
        // Example: a call with arguments (a, b) becomes [id, promise, a, b].
        Object[] full = new Object[args.length + 2];
        full[0] = sequence.incrementAndGet();
        full[1] = promise;
        System.arraycopy(args, 0, full, 2, args.length);
        try
        {
            // The cast requires the async native method to return an int. For instance, index 3
            // returning 2 rejects with "call 3 not sent, code 2".
            int rc = (Integer) invoke(index, true, full);
            if (rc != 0)
            {
                promise.reject(new RoofException("call " + index + " not sent, code " + rc));
            }
        }
        catch (RoofException e)
        {
            // A RoofException from find or invoke rejects the promise, so the caller sees it
            // through the promise and not as a throw.
            promise.reject(e);
        }
        return promise;
    }

    /**
     * Synchronized so that concurrent first calls load the method list only once.
     */
    private synchronized Method find(int index, boolean async)
    {
        if (methods == null)
        {
            methods = getMethods();
        }
        for (Method m : methods)
        {
            // The blocking or async form is chosen by the "Async" name suffix. Index 3 with async
            // true matches only a method named ...Async that carries @Index(3).
            if (m.getAnnotation(Index.class).value() == index && m.getName().endsWith("Async") == async)
            {
                return m;
            }
        }
        throw new RoofException("no native method with index " + index);
    }

    private Object invoke(int index, boolean async, Object[] args)
    {
        Method method = find(index, async);
        AbstractInterfaceJNI jni;
        try
        {
            // A new JNI object is created for each call, so no native state carries over between
            // calls.
            jni = getJNIClass().getDeclaredConstructor().newInstance();
        }
        catch (InvocationTargetException e)
        {
            throw unwrap(e);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RoofException(e.toString());
        }
        jni.init(0);
        try
        {
            return method.invoke(jni, args);
        }
        catch (InvocationTargetException e)
        {
            throw unwrap(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RoofException(e.toString());
        }
        finally
        {
            // Runs whether the native call returned or threw, so each object that reaches the call
            // is released.
            jni.disposeNative();
        }
    }

    private static RuntimeException unwrap(InvocationTargetException e)
    {
        // Errors are rethrown unchanged. A RuntimeException is returned for the caller to throw,
        // and any other cause is wrapped in a RoofException using its toString text.
        Throwable cause = e.getCause();
        if (cause instanceof Error)
        {
            throw (Error) cause;
        }
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RoofException(cause.toString());
    }
}
