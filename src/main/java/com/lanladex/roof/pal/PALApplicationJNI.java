/*
 * Keeps one process-wide native PAL application running on its own daemon thread. getInstance
 * builds it lazily under the class lock. The constructor loads the native libraries unless they
 * are preloaded, starts the thread, and blocks until init has run on that thread; the thread then
 * stays in startPALApplication. stopInstance stops the native loop and clears the singleton, so a
 * later getInstance starts a fresh thread.
 */
package com.lanladex.roof.pal;

import java.util.concurrent.CountDownLatch;

import app.fs.AppConfig;
import app.fs.BuildConfig;
import app.fs.PlatformKind;

public class PALApplicationJNI 
{
	private static PALApplicationJNI instance;

	public PALApplicationJNI() 
	{
	    if (!BuildConfig.libsPreloaded)
	    {
    		// Kind 0 and kind 1 each load their own support libraries first; any other kind loads
    		// only the two libraries below.
    		if (AppConfig.getInstance().getRegistry().get(PlatformKind.class).getKind() == 0)
    		{
    			System.loadLibrary("glib-2-vs9");
    			System.loadLibrary("gthread-2-vs9");
    		}
    		else if (AppConfig.getInstance().getRegistry().get(PlatformKind.class).getKind() == 1)
    		{
    			System.loadLibrary("iconv.2");
    			System.loadLibrary("intl.8");
    			System.loadLibrary("glib-2.0.0");
    			System.loadLibrary("gthread-2.0.0");
    		}
    	
    		System.loadLibrary("bwPAL_impl");
            System.loadLibrary("PALApplicationJNI");
	    }

        final CountDownLatch initLatch = new CountDownLatch(1);
        Thread palThread = new Thread("PAL thread") 
        {
            public void run() 
            {
                // We create the PAL object
                init();
                // From this thread signal that we finished initialization so
                // that the thread creating this object can proceed
                initLatch.countDown();
                // And start main loop
                startPALApplication();
            }
        };
        // As a daemon, the PAL thread does not keep the JVM alive once the other threads end.
        palThread.setDaemon(true);
        palThread.start();
        // Wait for initialization to be complete
        try
        {
            initLatch.await();
        }
        catch (InterruptedException e)
        {
            // If interrupted, the flag is restored and the constructor returns without waiting
            // further, possibly before init has finished.
            Thread.currentThread().interrupt();
        }
	}

	public static void initialize() 
	{
           getInstance();
	}

	static public synchronized PALApplicationJNI getInstance()
	{
	    if(instance == null)
	    {
	        instance = new PALApplicationJNI();
	    }
		
	    return instance;
	}

	static public synchronized void stopInstance()
	{
	    if(instance != null)
	    {
               instance.stopPALApplication();
	       instance = null;
	    }
	}

	public native boolean registerApplicationExternalThread();

	final native void init();

	public native synchronized void stopPALApplication();

	final native void startPALApplication();
}
