package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

/**
 * A named command of the command line. It prints to the output and returns its result.
 */
public abstract class Command {

    private final String name;
    private final String usage;
    /** Set when the command is registered. */
    CommandRegistry commandRegistry;

    protected Command(String name) {
        this(name, name);
    }

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    protected abstract ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException;

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getDescription() {
        return "";
    }

}
