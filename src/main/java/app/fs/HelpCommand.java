/*
 * Prints the usage line of each command that the inherited commandRegistry returns, in its order,
 * and returns an empty ApiMessage; the registry passed to the constructor is not read.
 */
package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * Prints every registered command with its usage and description.
 */
class HelpCommand extends Command {

    HelpCommand(CommandSet registry) {
        super("help");
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        for (Command command : commandRegistry.getCommands()) {
            output.println(command.getUsage());
            // Blank descriptions are skipped, so a command without one prints only its usage line
            // and no indented empty line.
            if (command.getDescription().length() > 0) {
                output.println("    " + command.getDescription());
            }
        }
        return new ApiMessage();
    }

    @Override
    public String getDescription() {
        return "Lists the commands with their usage.";
    }

}
