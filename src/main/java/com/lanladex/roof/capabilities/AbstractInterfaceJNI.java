package com.lanladex.roof.capabilities;

/**
 * The native side of one capability interface; a subclass loads its libraries and declares one
 * native method per @Index (blocking) and one nativeAsync twin.
 */
public abstract class AbstractInterfaceJNI
{
    /**
     * Set by native init and cleared by disposeNative; only native code reads it.
     */
    @SuppressWarnings("unused")
    private long clientPointer;

    /**
     * Attaches this object to the native client API at the given address; 0 selects the device
     * the loaded client library serves.
     */
    protected abstract void init(long pointerToClientAPI);

    public abstract void disposeNative();
}
