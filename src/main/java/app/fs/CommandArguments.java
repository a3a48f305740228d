/*
 * Wraps the words after a command name and reads them by zero-based index, converting to int, long
 * or boolean on request. Errors report the one-based position, so index 0 is called argument 1.
 */
package app.fs;

import com.lanladex.api.CommandExecutionException;

/**
 * The arguments typed after a command name, read by position.
 */
public class CommandArguments {

    private final String[] items;

    public CommandArguments(String[] items) {
        this.items = items;
    }

    public String[] getItems() {
        return items;
    }

    public int argumentCount() {
        return items.length;
    }

    public String getString(int index) throws CommandExecutionException {
        // For example, index 2 with two items gives "missing argument 3".
        if (index >= items.length) {
            throw new CommandExecutionException("missing argument " + (index + 1));
        }
        return items[index];
    }

    public int getInt(int index) throws CommandExecutionException {
        try {
            return Integer.parseInt(getString(index));
        } catch (NumberFormatException e) {
            throw new CommandExecutionException("argument " + (index + 1) + " is not a number", e);
        }
    }

    public long getLong(int index) throws CommandExecutionException {
        try {
            return Long.parseLong(getString(index));
        } catch (NumberFormatException e) {
            throw new CommandExecutionException("argument " + (index + 1) + " is not a number", e);
        }
    }

    public boolean getBoolean(int index) throws CommandExecutionException {
        // Any text other than "true", in any case, reads as false; bad input raises no error.
        return Boolean.parseBoolean(getString(index));
    }

}
