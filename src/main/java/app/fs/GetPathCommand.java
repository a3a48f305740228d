/*
 * Resolves a path argument to a remote item and reports the path the item itself gives back,
 * printing it and returning it in the ApiMessage. The input and the output can differ, for example
 * when the input begins with an identifier instead of a name. Each checked kind of resolution
 * failure becomes a CommandException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class GetPathCommand extends Command {

    final CommandContext context;

    GetPathCommand(CommandContext context) {
        super("getPath", "getPath path");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(pathName), false);
            // The answer is the item's own path, not the argument string echoed back.
            String answer = item.getPath().toString();
            output.println(answer);
            return new ApiMessage(answer);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        } catch (RelativePathException re) {
            throw new CommandException(re);
        }
    }

    @Override
    public String getDescription() {
        return "Returns the path of the given item. " +
                "Useful when the first path segment is an internal identifier.";
    }

}
