/*
 * Deletes a remote item by resolving its path, asking its parent folder to delete it as a job, and
 * waiting for that job. An optional second argument enables recursive deletion; without it, a
 * folder with any children is refused. Checked filesystem exceptions are rethrown as
 * CommandException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;
import java.util.List;

final class DeleteCommand extends Command {

    final CommandContext context;

    DeleteCommand(CommandContext context) {
        super("delete", "delete path recursive, e.g. delete folder true");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);
        boolean deleteRecursive = false;
        // The flag is optional. With only a path, deleteRecursive stays false, so "delete folder"
        // fails on a non-empty folder while "delete folder true" goes ahead.
        if (args.getItems().length > 1) {
            deleteRecursive = args.getBoolean(1);
        }
        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            FsPath p = new FsPath(pathName);
            RemoteItemBase item = fs.resolve(p, false);
            if (item instanceof RemoteFolder && !deleteRecursive) {
                RemoteFolder folder = (RemoteFolder) item;
                // Counts every child through ItemFilter.ALL. Files skip this check entirely.
                List children = folder.getChildren(false, ItemFilter.ALL);
                if (children.size() > 0) {
                    throw new FolderNotEmptyException("Folder not empty.");
                }
            }
            RemoteFolder parent = item.getParent();
            // Passes true as the first argument. A null job means there is nothing to wait for.
            Job job = parent.delete(true, new ItemSpecImpl(item));
            if (job != null) {
                job.waitFor();
            }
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
        }
    }

    @Override
    public String getDescription() {
        return "Moves the given item to the recycle bin.";
    }

}
