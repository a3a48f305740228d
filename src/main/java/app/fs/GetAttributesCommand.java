/*
 * Collects an item's attributes into a fixed seven-element array and prints a readable subset as
 * it goes. Files and folders fill the same slots: the folder flag, a constant false, and the
 * modification date come first. A file then adds size, uploaded size, version and content hash. A
 * folder adds its child count three times and an empty string.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

final class GetAttributesCommand extends Command {

    final CommandContext context;

    GetAttributesCommand(CommandContext context) {
        super("getAttributes");
        this.context = context;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        String pathName = args.getString(0);

        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            RemoteItemBase item = fs.resolve(new FsPath(pathName), false);
            item.load(0);

            List result = new ArrayList();
            boolean folder = !item.getReference().isFile();
            result.add(Boolean.valueOf(folder));
            // The second slot is always false in this code.
            result.add(Boolean.FALSE);

            long modificationDate = item.getModificationDate();
            result.add(new Long(modificationDate));
            output.println("Modified: " + Formatter.formatDate(
                    item.getModificationDate()));

            if (item.getReference().isFile()) {
                // file
                RemoteFile file = (RemoteFile) item;

                RemoteFileContent content = file.getContent();
                long size = content.length();
                // Uses print, not println, so the optional not-uploaded note is appended on the
                // same line before the println below ends it.
                output.print("Size " + Formatter.formatSize(size));
                result.add(new Long(size));

                // Example: a 2048-byte file that is not yet uploaded yields slots 2048 and 0; once
                // it is uploaded, both slots are 2048.
                if (file.isUploaded()) {
                    result.add(new Long(size));
                } else {
                    result.add(new Long(0));
                    output.print(" (not yet uploaded)");
                }
                output.println();

                long version = content.getVersion();
                result.add(new Long(version));

                String hash = content.getDescriptor().getHashInfo().getHash().toString();
                output.println("Content hash: " + hash);
                result.add(hash);

            } else {
                // folder
                RemoteFolder remoteFolder = (RemoteFolder) item;
                // Loads the children with argument 5000 before countChildren is called.
                remoteFolder.loadChildren(5000);
                long childNr = remoteFolder.countChildren();
                output.println("Number of children: " + childNr);
                result.add(new Long(childNr));
                // Repeated so the folder result keeps the same length and slot positions as the
                // file result.
                result.add(new Long(childNr));
                result.add(new Long(childNr));
                result.add("");
            }

            return new ApiMessage(result.toArray());
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (ItemException ofe) {
            throw new CommandException(ofe);
        } catch (ItemTypeException ite) {
            throw new CommandException(ite);
        }
    }

    @Override
    public String getDescription() {
        return "Returns the attibutes of an item.";
    }

}
