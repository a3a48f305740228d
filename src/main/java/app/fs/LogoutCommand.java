/*
 * Registered under the name it is given, this command calls Session.logout, prints a confirmation
 * and returns an empty ApiMessage.
 */
package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * Logs the user out and switches auto login off.
 */
class LogoutCommand extends Command {

    private final Session session;

    LogoutCommand(CommandSet registry, String name, Session session) {
        super(name);
        this.session = session;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        // Logout runs first, so "Logged out" is printed only when logout returned without
        // throwing.
        session.logout();
        output.println("Logged out");
        return new ApiMessage();
    }

    @Override
    public String getDescription() {
        return "Logs out and disables autologin.";
    }

}
