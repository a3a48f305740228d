/*
 * Builds the general and login command set by registering six commands into the given registry in
 * a fixed order. It keeps the session so that the login, current-user and logout commands act on
 * the same shared Session.
 */
package app.fs;

/**
 * Registers the general and login commands.
 */
public class CommandSet {

    Session session;

    public CommandSet(CommandRegistry commandRegistry, Session session) {
        this.session = session;

        /* GENERAL */
        commandRegistry.register(
                new HelpCommand(this));

        commandRegistry.register(
                new ExitCommand(this));

        commandRegistry.register(
                new VersionCommand(this));

        /* SERVER CONNECTION AND LOGIN */
        commandRegistry.register(new LoginCommand(this,
                "login",
                "login username password [enableAutoLogin], e.g. login gonzo 12345 enableAutoLogin",
                session));
        // Takes the session directly, as the login and logout commands do.
        commandRegistry.register(new CurrentUserCommand(this,
                "getCurrentUser", session));

        commandRegistry.register(new LogoutCommand(this,
                "logout", session));
    }

}
