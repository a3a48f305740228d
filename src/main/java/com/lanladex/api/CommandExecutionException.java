package com.lanladex.api;

/**
 * A command failed; the message (or the cause) is shown to the user.
 */
public class CommandExecutionException extends Exception {

    public CommandExecutionException(String message) {
        super(message);
    }

    public CommandExecutionException(Throwable cause) {
        super(cause);
    }

    public CommandExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

}
