/*
 * Registered as exit. It prints a farewell and returns an empty ApiMessage. CommandRegistry.prompt
 * ends its loop after running any command that is an ExitCommand.
 */
package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * Ends the command prompt.
 */
class ExitCommand extends Command {

    ExitCommand(CommandSet registry) {
        super("exit");
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        output.println("Bye.");
        // An empty message rather than null.
        return new ApiMessage();
    }

    @Override
    public String getDescription() {
        return "Ends the command line.";
    }

}
