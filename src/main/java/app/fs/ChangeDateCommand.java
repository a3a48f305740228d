/*
 * Sets an item's modification date from a command line. The first argument is resolved as a remote
 * path, and the second is read as a long of epoch milliseconds. Each checked filesystem exception
 * is rethrown wrapped in a CommandException, and success returns an empty ApiMessage.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class ChangeDateCommand extends Command {

    final CommandContext context;

    ChangeDateCommand(CommandContext context) {
        super("changeDate");
        this.context = context;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);
        long dateMillis = args.getLong(1);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(pathName), false);
            // Passes true as the second argument along with the raw millisecond value. The value
            // is not range-checked here, so a negative number goes through unchanged.
            item.setModificationDate(dateMillis, true);
            return new ApiMessage();
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (NotAllowedException nae) {
            throw new CommandException(nae);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        }
    }

    @Override
    public String getUsage() {
        return "changeDate path dateInMS";
    }

    @Override
    public String getDescription() {
        return "Sets the modification date of an item in milliseconds " +
                "since 1.1.1970.";
    }

}
