/*
 * Turns a FactDetailsCallback into a blocking result. onFactDetails stores the details in
 * ResultHolder, and getFactDetailsResult or awaitFactDetailsResult wait for them, wrapping any
 * SerializableException in a RuntimeException.
 */
package app.fs;

import java.util.concurrent.TimeoutException;

public class FactDetailsResultAdapter extends ResultHolder implements FactDetailsCallback {

    public FactDetails getFactDetailsResult(int timeout) throws TimeoutException {
        try {
            return (FactDetails) super.getResult(timeout);
        } catch (SerializableException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Passes 0 as the timeout and turns a TimeoutException into a RuntimeException.
     */
    public FactDetails awaitFactDetailsResult() {
        try {
            return getFactDetailsResult(0);
        } catch (TimeoutException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onFactDetails(FactDetails factDetails) {
        super.setResult(factDetails);
    }

    @Override
    public Object getResult(int timeout) throws TimeoutException {
        return getFactDetailsResult(timeout);
    }
}
