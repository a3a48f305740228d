/*
 * Prints the display name of the session's account root as the current user. A BackupException or
 * AccessException while reaching it is treated as no login, and a fixed message is printed instead
 * of failing.
 */
package app.fs;

import java.io.PrintStream;

class CurrentUserCommand extends PrintCommand {

    private final Session session;
    final CommandSet registry;

    CurrentUserCommand(CommandSet registry, String name,
            Session session) {
        super(name);
        this.registry = registry;
        this.session = session;
    }

    @Override
    protected void printCurrentUser(CommandArgs args, PrintStream output) {
        try {
            output.println("Current user: "
                    + session.getClient().getFilesystem().getAccountRoot().getDisplayName());
        } catch (BackupException e) {
            output.println("No user logged in");
        } catch (AccessException ae) {
            output.println("No user logged in");
        }
    }

    @Override
    public String getDescription() {
        return "Returns the name of the current user.";
    }

}
