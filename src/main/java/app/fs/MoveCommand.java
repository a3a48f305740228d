/*
 * Moves or renames one remote item. An existing folder destination becomes the target with no name
 * assigned. An existing file destination supplies its parent and its name. A missing path supplies
 * its parent folder and the new name. When the target folder differs from the item's parent, a
 * move transfer job runs and is waited on; otherwise only a rename is committed. Checked
 * exceptions become CommandException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class MoveCommand extends Command {

    final CommandContext context;

    MoveCommand(CommandContext context) {
        super("move", "move itemPath destination");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String itemPath = args.getString(0);
        String destination = args.getString(1);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(itemPath), false);

            // Preallocated with one slot and set to null only in the folder-destination case,
            // which the rename branch below relies on.
            FsContainer[] assignNames = new FsContainer[1];
            RemoteFolder folder;
            try {
                FsPath destinationPath = new FsPath(destination);
                RemoteItemBase destinationItem = fs.resolve(
                        destinationPath, false);
                if (destinationItem instanceof RemoteFile) {
                    // destination is a file: move into its parent under the file's name
                    assignNames[0] = destinationPath.getLastSegment();
                    folder = destinationItem.getParent();
                } else {
                    folder = (RemoteFolder) destinationItem;
                    assignNames = null;
                }
            } catch (NotFoundException nfe) {
                // destination does not exist: its last segment is the new name
                assignNames[0] = new FsPath(destination).getLastSegment();
                FsPath parentFolderPath = new FsPath(destination).getParentPath();

                // A single-segment destination such as y.txt has an empty parent path, so it is
                // refused with code 105 instead of being resolved.
                if (parentFolderPath.length() == 0) {
                    // path contained a single segment only
                    throw new CommandException(105,
                            "Destination path is not valid.");
                }

                folder = (RemoteFolder) fs.resolve(
                        parentFolderPath, false);
            }

            // Compares the parent and the target folder by object identity, not through
            // getReference as the copy command does. Example: moving a/x.txt to a missing a/y.txt
            // keeps parent a, so x.txt is renamed without a job, while moving a/x.txt to folder b
            // runs a MOVE job. Moving an item to its own parent folder does nothing.
            if (item.getParent() != folder) {
                // different parent: run a move job
                TransferOptions options = new TransferOptions(
                        new TransferState());
                TransferPolicy transferPolicy = new TransferPolicy();
                Job job = folder.transfer(
                        options,
                        TransferType.MOVE, transferPolicy, assignNames,
                        new ItemSpec[]{new ItemSpecImpl(item)});
                if (job != null) {
                    job.waitFor();
                }
            } else if (assignNames != null) {
                // just rename the item
                item.getParent().rename(item, assignNames[0], Action.COMMIT);
            }
            
            return new ApiMessage();
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        } catch (AlreadyExistsException aee) {
            throw new CommandException(aee);
        } catch (NotAllowedException nae) {
            throw new CommandException(nae);
        } catch (ObjectFailureException ofe) {
            throw new CommandException(ofe);
        } catch (ReadOnlyException roe) {
            throw new CommandException(roe);
        } catch (EventException ee) {
            throw new CommandException(ee);
        }
    }

}
