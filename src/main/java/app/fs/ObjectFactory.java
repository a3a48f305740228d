/*
 * Keeps one static registry of factories that are looked up by short type identifier. register
 * adds a factory under a class lock, and create returns the matching creator or throws
 * FactoryException when none is found. Subclasses supply newInstance, and createObject casts its
 * result to ObjectRecord.
 */
package app.fs;

/**
 * Factory for creating objects of a specific type.
 */
public abstract class ObjectFactory extends ObjectBase {

    /**
     * Registry.
     */
    private static FactoryRegistry factories = new FactoryRegistry();

    public static synchronized void register(
            ObjectFactory newFactory) {
        factories.register(newFactory);
    }

    public static ObjectCreator create(short typeIdentification) {
        ObjectCreator creator = factories.find(typeIdentification);
        if (creator != null) {
            return creator;
        }
        throw new FactoryException(
                "No factory found for type " + typeIdentification);
    }

    public abstract ObjectCreator newInstance(short typeIdentification);

    @Override
    protected ObjectRecord createObject(short typeIdentification) {
        return (ObjectRecord) newInstance(typeIdentification);
    }

}
