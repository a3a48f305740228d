/*
 * Lets a command implement execute on CommandArguments; the final override forwards each call to
 * that overload.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

/**
 * A command that reads its arguments as {@link CommandArguments}.
 */
public abstract class ApiCommand extends Command {

    protected ApiCommand(String name) {
        super(name);
    }

    protected abstract ApiMessage execute(CommandArguments command, PrintStream out)
            throws CommandExecutionException;

    @Override
    protected final ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException {
        // The cast makes the call resolve to the abstract overload; without it the call would
        // resolve to this method and recurse.
        return execute((CommandArguments) args, output);
    }

}
