package com.lanladex.roof.nas_config;

/**
 * A password handed to the device; only the native client reads it.
 */
public class Password
{
    @SuppressWarnings("unused")
    private final String password;

    public Password(String password)
    {
        this.password = password;
    }
}
