/*
 * Reports whether a remote path exists by printing a message and returning two booleans: whether
 * it exists, then whether the item is a folder rather than a file. A missing item, an undecidable
 * lookup and a relative path all return false, false, so false does not tell them apart. Only an
 * AccessException is thrown.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class ExistsCommand extends Command {

    final CommandContext context;

    ExistsCommand(CommandContext context) {
        super("exists", "exists path");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(pathName), false);
            output.println(item.getNameString() + " exists");
            return new ApiMessage(Boolean.TRUE, Boolean.valueOf(!item.getReference().isFile()));
        } catch (NotFoundException nfe) {
            output.println("Not found.");
            return new ApiMessage(Boolean.FALSE, Boolean.FALSE);
        } catch (BackupException be) {
            output.println("Cannot decide whether it exists.");
            return new ApiMessage(Boolean.FALSE, Boolean.FALSE);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        } catch (RelativePathException e) {
            // Returns false, false without printing anything, unlike the other cases where the
            // item is not found.
            return new ApiMessage(Boolean.FALSE, Boolean.FALSE);
        }
    }

}
