/*
 * Checks that registration runs only once: the async status first reports false, a blocking
 * register succeeds, and a second attempt, blocking or async, throws RoofException.
 */
package com.lanladex.roof.nas_registration;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.roof.exception.RoofException;

import org.junit.jupiter.api.Test;

class NasRegistrationInterfaceTest
{
    @Test
    void registersOnceThroughBothForms() throws Exception
    {
        NasRegistrationInterface r = new NasRegistrationInterface();
        assertFalse(r.is_registration_done_async().get());
        r.do_register();
        assertTrue(r.is_registration_done());
        assertThrows(RoofException.class, () -> r.do_register_async().get());
        assertThrows(RoofException.class, r::do_register);
    }
}
