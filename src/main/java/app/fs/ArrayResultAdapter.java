/*
 * Turns an asynchronous FactInfoCallback into a blocking result. onFactInfos stores the array in
 * ResultHolder, and getArrayResult or awaitArrayResult wait for it, turning any
 * SerializableException into a RuntimeException.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

public class ArrayResultAdapter extends ResultHolder<FactInfo[]> implements FactInfoCallback {

    public FactInfo[] getArrayResult(int timeout) throws TimeoutException {
        try {
            return super.getResult(timeout);
        } catch (SerializableException ex) {
            throw new RuntimeException(ex);
        }
    }

    public FactInfo[] awaitArrayResult() {
        try {
            return getArrayResult(0);
        } catch (TimeoutException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onFactInfos(FactInfo[] factInfo) {
        super.setResult(factInfo);
    }

    /**
     * Overrides the base getter so every read goes through the same exception wrapping.
     */
    @Override
    public FactInfo[] getResult(int timeout) throws TimeoutException {
        return getArrayResult(timeout);
    }

}
