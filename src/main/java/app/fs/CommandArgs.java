package app.fs;

/**
 * Arguments of the commands that extend {@link Command}.
 */
public class CommandArgs extends CommandArguments {

    public CommandArgs(String[] items) {
        super(items);
    }

}
