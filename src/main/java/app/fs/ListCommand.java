/*
 * Lists the names of a remote folder's children, printing each one and returning them as a String
 * array. Unlike the other filesystem commands here, it reaches the filesystem through the root
 * client. Children come from an enumeration over listChildren, and each child is loaded before its
 * name is read.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

final class ListCommand extends Command {

    final CommandContext context;

    ListCommand(CommandContext context) {
        super("list", "list path");
        this.context = context;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        try {
            RemoteFilesystem fs = context.session.getClient().getRootClient().getFilesystem();
            FsPath p = new FsPath(args.getString(0));

            // A path to something that isn't a RemoteFolder fails this cast with
            // ClassCastException, which is not caught.
            RemoteFolder folder = (RemoteFolder) fs.resolve(p, false);
            folder.loadFolder(0);
            
            output.println("Listing items in " + folder.getPath());

            final RemoteItemEnumeration enu = new RemoteItemEnumeration(
                    folder.listChildren(false, false, 5000));
            List<String> result = new ArrayList<String>();
            while (enu.hasMoreElements()) {
                try {
                    // A child whose load throws BackupException is skipped, so the returned array
                    // can hold fewer names than the folder has children.
                    RemoteItemBase childItem = enu.nextEntry().getItem();
                    childItem.load(0);
                    output.println(childItem.getItemName());
                    result.add(childItem.getItemName().toString());
                } catch (BackupException be) {
                    // ignore here
                }
            }
            return new ApiMessage(result.toArray(new String[0]));
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (ItemException ie) {
            ie.printStackTrace();
            throw new CommandException(ie);
        } catch (RelativePathException re) {
            throw new CommandException(re);
        }
    }

    @Override
    public String getDescription() {
        return "Lists the names of the items present " +
                "in the given path. " +
                "Note: does not work within trash.";
    }

}
