package com.lanladex.api;

/**
 * The result of a command: a list of values, empty when the command has nothing to return.
 */
public class ApiMessage {

    private final Object[] values;

    public ApiMessage(Object... values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Object v : values) {
            if (s.length() > 0) {
                s.append(", ");
            }
            s.append(v);
        }
        return s.toString();
    }

}
