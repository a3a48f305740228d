/*
 * Checks the lifecycle of the PAL singleton. After stopInstance, the thread named "PAL thread"
 * ends and the old instance refuses external-thread registration, while the next getInstance
 * builds a new instance on a new thread.
 */
package com.lanladex.roof.pal;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PALApplicationJNITest
{
    private static Thread palThread()
    {
        // Throws when no live thread has that name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("PAL thread")).findFirst().orElseThrow();
    }

    @Test
    void stopInstanceEndsTheLoopAndGetInstanceStartsANewThread() throws Exception
    {
        PALApplicationJNI.initialize();
        PALApplicationJNI first = PALApplicationJNI.getInstance();
        Thread t1 = palThread();
        assertTrue(first.registerApplicationExternalThread());
        PALApplicationJNI.stopInstance();
        t1.join(5000);
        assertFalse(t1.isAlive());
        assertFalse(first.registerApplicationExternalThread());

        assertNotSame(first, PALApplicationJNI.getInstance());
        Thread t2 = palThread();
        assertNotSame(t1, t2);
        Thread.sleep(100);
        assertTrue(t2.isAlive());
        PALApplicationJNI.stopInstance();
        t2.join(5000);
        assertFalse(t2.isAlive());
    }
}
