/*
 * Lets subcommands that only report do nothing but print: execute calls the print method and then
 * returns an empty ApiMessage.
 */
package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * A command that only prints and returns no values.
 */
public abstract class PrintCommand extends Command {

    protected PrintCommand(String name) {
        super(name);
    }

    protected abstract void printCurrentUser(CommandArgs args, PrintStream output);

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        printCurrentUser(args, output);
        return new ApiMessage();
    }

}
