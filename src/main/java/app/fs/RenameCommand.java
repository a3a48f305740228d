/*
 * Renames a remote item in place by resolving its path and asking the item's parent folder to
 * rename it to the second argument, using Action.EXECUTE. The item stays in the same folder.
 * Checked exceptions from resolving or renaming are rethrown as CommandException, and success
 * returns an empty ApiMessage.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class RenameCommand extends Command {

    final CommandContext context;

    RenameCommand(CommandContext context) {
        super("rename", "rename itemPath newName");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String itemPath = args.getString(0);
        String newName = args.getString(1);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(itemPath), false);
            // The new name goes straight into an FsContainer rather than an FsPath, unlike the
            // path arguments.
            item.getParent().rename(item, new FsContainer(newName), Action.EXECUTE);
            return new ApiMessage();
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (NotAllowedException nae) {
            throw new CommandException(nae);
        } catch (ObjectFailureException ofe) {
            throw new CommandException(ofe);
        }
    }

}
