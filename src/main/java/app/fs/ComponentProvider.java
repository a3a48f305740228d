/*
 * Returns the component registered for the given class, typed as that class.
 */
package app.fs;

public interface ComponentProvider {
    public <T> T getComponent(Class<T> theClass);
}
