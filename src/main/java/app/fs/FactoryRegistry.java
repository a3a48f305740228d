package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered factories, asked in registration order. Lookups may run during a registration.
 */
public class FactoryRegistry {

    private final List<ObjectFactory> factories = new CopyOnWriteArrayList<>();

    public void register(ObjectFactory factory) {
        factories.add(factory);
    }

    /**
     * @return the creator of the first factory that knows the type, or null.
     */
    public ObjectCreator find(short typeIdentification) {
        for (ObjectFactory factory : factories) {
            ObjectRecord record = factory.createObject(typeIdentification);
            if (record != null) {
                return record;
            }
        }
        return null;
    }
}
