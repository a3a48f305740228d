/*
 * Resolves a remote path, prints the item's internal identifier as a string, and returns the same
 * string in the ApiMessage. Each checked exception from resolution is rethrown as a
 * CommandException, so a missing item fails the command instead of returning an empty value.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class GetIdentifierCommand extends Command {

    final CommandContext context;

    GetIdentifierCommand(CommandContext context) {
        super("getIdentifier", "getIdentifier path");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(pathName), false);
            // The identifier is fetched twice from the same resolved item, once for the output and
            // once for the result.
            output.println(item.getIdentifier().asString());
            return new ApiMessage(item.getIdentifier().asString());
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
        return "Returns the internal identifier of an item. " +
                "The internal identifier stays the same when the item is moved.";
    }

}
