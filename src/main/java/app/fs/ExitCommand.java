package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * Ends the command prompt.
 */
class ExitCommand extends Command {

    final CommandSet registry;

    ExitCommand(CommandSet registry) {
        super("exit");
        this.registry = registry;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        output.println("Bye.");
        return new ApiMessage();
    }

    @Override
    public String getDescription() {
        return "Ends the command line.";
    }

}
