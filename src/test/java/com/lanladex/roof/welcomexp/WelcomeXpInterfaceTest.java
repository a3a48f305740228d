/*
 * Checks that each blocking WelcomeXpInterface call and its async form share state. Values set
 * through one form are read back through the other, a product name starting with a dash is refused
 * with false, and the welcome status reads 15 once everything is set.
 */
package com.lanladex.roof.welcomexp;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.roof.exception.RoofException;
import com.lanladex.roof.nas_config.Password;

import org.junit.jupiter.api.Test;

class WelcomeXpInterfaceTest
{
    @Test
    void blockingAndAsyncFormsReachTheSameCall() throws Exception
    {
        WelcomeXpInterface w = new WelcomeXpInterface();
        w.set_admin("owner", new Password("pw"));
        assertEquals("owner", w.get_admin_name_async().get());
        w.set_admin_async("admin2", new Password("pw")).get();
        assertEquals("admin2", w.get_admin_name());
        assertTrue(w.set_product_name("nas-1"));
        assertFalse(w.set_product_name_async("-bad").get());
        assertEquals("nas-1", w.get_product_name_async().get());
        w.set_public_share_name_async("Share").get();
        assertEquals("Share", w.get_public_share_name());
        w.set_welcome_done();
        assertTrue(w.get_welcome_done_async().get());
        assertEquals(15, w.welcome_status());
        assertEquals(15, (int) w.welcome_status_async().get());
    }

    @Test
    void refusalIsThrownOrRejectsThePromise()
    {
        WelcomeXpInterface w = new WelcomeXpInterface();
        assertThrows(RoofException.class, () -> w.set_admin("Bad Name", new Password("pw")));
        // The future's get() throws the RoofException itself, not an ExecutionException, for an
        // invalid share name.
        assertThrows(RoofException.class, () -> w.set_public_share_name_async("a/b").get());
    }
}
