/*
 * Copies one remote item into a folder, choosing the target folder and an optional new name from
 * what the destination path resolves to. The source must exist. The destination may be an existing
 * folder, an existing file, or a missing path whose parent exists. The copy runs as a transfer job
 * that is waited on before an empty ApiMessage is returned, and every checked filesystem exception
 * is rethrown as a CommandException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;

final class CopyCommand extends Command {

    final CommandContext context;

    CopyCommand(CommandContext context) {
        super("copy", "copy sourcePath destinationPath");
        this.context = context;
    }

    @Override
    public ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String sourcePath = args.getString(0);
        String destinationPath = args.getString(1);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase sourceItem = fs.resolve(new FsPath(sourcePath), false);
            FsPath p = new FsPath(destinationPath);
            RemoteItemBase destinationItem;
            RemoteFolder destinationFolder;
            // Stays null when the destination is an existing folder, so no name is assigned to the
            // copied item.
            FsContainer[] assignNames = null;
            try {
                // A NotFoundException from this resolve is caught just below. A missing source, or
                // a missing parent folder in the catch block, still reaches the outer handler.
                destinationItem = fs.resolve(p, false);
                if (destinationItem instanceof RemoteFile) {
                    // destination is a file: copy into its parent under the file's name
                    assignNames = new FsContainer[1];
                    assignNames[0] = p.getLastSegment();
                    destinationFolder = destinationItem.getParent();
                } else {
                    destinationFolder = (RemoteFolder) destinationItem;
                }
            } catch (NotFoundException nfe) {
                // destination does not exist: its last segment is the new name
                assignNames = new FsContainer[1];
                assignNames[0] = p.getLastSegment();
                // Example: for destination b/new.txt, the assigned name is new.txt and the folder
                // resolved here is b.
                FsPath parentFolderPath = new FsPath(p.getParentPath().toStringArray());
                destinationFolder = (RemoteFolder) fs.resolve(
                        parentFolderPath, false);
            }
            // Compares references, so copying a folder into itself stops with code 100 before any
            // job starts.
            if (sourceItem.getReference().equals(destinationFolder.getReference())) {
                // source is the destination folder itself
                throw new CommandException(100);
            }
            TransferOptions options = new TransferOptions(
                    new TransferState());
            TransferPolicy transferPolicy = new TransferPolicy();
            Job job = destinationFolder.transfer(
                    options, TransferType.COPY, transferPolicy, assignNames,
                    new ItemSpec[]{new ItemSpecImpl(sourceItem)});
            // A null job leaves nothing to wait on. Otherwise waitFor blocks this thread, and an
            // interrupt propagates as InterruptedException.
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
        } catch (ReadOnlyException roe) {
            throw new CommandException(roe);
        } catch (ObjectFailureException ofe) {
            throw new CommandException(ofe);
        } catch (EventException ee) {
            throw new CommandException(ee);
        } catch (NotAllowedException nae) {
            throw new CommandException(nae);
        }
    }

}
