package app.fs;

import com.lanladex.api.CommandExecutionException;

/**
 * A command failure with a numeric code; 0 when only a cause is wrapped.
 */
public class CommandException extends CommandExecutionException {

    private final int code;

    public CommandException(Throwable cause) {
        this(0, cause);
    }

    public CommandException(int code) {
        super((String) null);
        this.code = code;
    }

    public CommandException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CommandException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
