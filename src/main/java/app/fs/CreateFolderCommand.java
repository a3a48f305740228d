/*
 * Creates a named subfolder inside an existing remote folder. The first argument is resolved as
 * the parent path, that folder is loaded, and then the child is created under the second
 * argument's name. Failures are wrapped in CommandException, and a duplicate name gets its own
 * numeric code.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class CreateFolderCommand extends Command {

    final CommandContext context;

    CreateFolderCommand(CommandContext context) {
        super("createFolder");
        this.context = context;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String parentFolderName = args.getString(0);
        String newFolderName = args.getString(1);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            FsPath p = new FsPath(parentFolderName);

            // If the path resolves to an item that isn't a RemoteFolder, the cast throws
            // ClassCastException, which is not caught here.
            RemoteFolder item = (RemoteFolder) fs.resolve(p, false);
            item.loadFolder(0);
            item.createFolder(new FsContainer(newFolderName));
            return new ApiMessage();
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (AlreadyExistsException aee) {
            // A name that is already present maps to code 128 with the cause attached; the other
            // exceptions carry only the cause.
            throw new CommandException(128, aee);
        } catch (NotAllowedException nae) {
            throw new CommandException(nae);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        }
    }

    @Override
    public String getUsage() {
        return "createFolder parentPath newFolderName";
    }

    @Override
    public String getDescription() {
        return "Creates a new folder.";
    }

}
