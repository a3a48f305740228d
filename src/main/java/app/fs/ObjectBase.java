package app.fs;

/**
 * Source of the creators for type ids.
 */
public abstract class ObjectBase {

    /**
     * @return the creator for the type, or null if this source does not know it.
     */
    protected abstract ObjectRecord createObject(short typeIdentification);
}
