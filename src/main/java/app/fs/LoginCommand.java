/*
 * Logs a user in unless the session already has one. It first asks the session's filesystem for
 * the account root. If that succeeds, the existing user name is returned; an AccessException there
 * is what starts a fresh login. The new AccountClient is bound to the session, and then the
 * account root is loaded to confirm the login before its name is returned.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.IOException;
import java.io.PrintStream;

class LoginCommand
        extends Command {

    private final Session session;
    final CommandSet registry;

    LoginCommand(CommandSet registry, String name, String usage,
            Session session) {
        super(name, usage);
        this.registry = registry;
        this.session = session;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException {
        try {
            try {
                RemoteFilesystem fs = session.getClient().getFilesystem();
                String name = fs.getAccountRoot().getUserName();
                output.println("Already logged in as " + name);
                return new ApiMessage(name);
            } catch (AccessException ae) {
                // The argument count is checked first so that getString(2) is read only when a
                // third argument exists. The match ignores case, so EnableAutoLogin also turns it
                // on.
                boolean autoLogin = args.argumentCount() > 2 &&
                        args.getString(2).toLowerCase().equals("enableautologin");

                LoginInfo login = new LoginInfo(
                        new UserName(args.getString(0), false),
                        args.getString(1),
                        autoLogin, autoLogin);

                AccountClient client = new AccountClient(
                        Environment.current(), Preferences.instance(), login);

                // Constructed only for what its constructor does with the client and session; the
                // instance itself is not kept.
                new SessionBinder(client, session);

                try {
                    String name = client.getFilesystem().getAccountRoot().loadFolder(0).getItemName().getName();
                    output.println("Logged in as " + name);
                    return new ApiMessage(name);
                } catch (BackupException be) {
                    throw new LoginException(be);
                }
            }

        } catch (LoginException lee) {
            output.println("(Spaces \" \" must be written as \"\\ \")");
            throw new CommandException(lee);
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (IOException ioe) {
            throw new CommandException(ioe);
        }
    }

    @Override
    public String getDescription() {
        return "Login with given username and password, and optionally "
                + "enable autologin. Logout disables autologin again.";
    }

}
