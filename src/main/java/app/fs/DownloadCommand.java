/*
 * Downloads one remote item to a local path. The source is resolved and loaded, wrapped as a
 * single-item list, and handed to a Downloader that reports progress to the command's output. The
 * download runs on the calling thread, and afterwards the source's last segment is printed.
 * Checked filesystem errors become CommandException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

final class DownloadCommand extends Command {

    final CommandContext context;

    DownloadCommand(CommandContext context) {
        super("download",
                "downlad sourcePath destination, e.g. " +
                "downlad Alex/Images/Fun/bird.jpg " +
                "/your/folder/bird2.jpg");
        this.context = context;
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output)
            throws CommandExecutionException, InterruptedException {
        try {
            RemoteFilesystem fs = context.session.getClient().getFilesystem();
            FsPath sourcePath = new FsPath(args.getString(0));
            File destination = new File(args.getString(1));
            RemoteItemBase sourceItem = fs.resolve(
                    sourcePath, false);
            // Loads the item with argument 0 before it is wrapped and handed to the Downloader.
            sourceItem.load(0);

            List items = Collections.singletonList(new ItemSpecImpl(sourceItem));
            // Long.MAX_VALUE is the largest value the rate parameter can hold, so this command
            // sets no lower limit of its own.
            long maxRate = Long.MAX_VALUE;
            Downloader downloader = new Downloader(
                    new ProgressPrinter(output),
                    items, destination, maxRate);
            downloader.run();

            output.println(
                    "Downloaded " + sourcePath.getLastSegment());

            return new ApiMessage();
        } catch (RelativePathException re) {
            throw new CommandException(re);
        } catch (BackupException be) {
            throw new CommandException(be);
        } catch (NotFoundException nfe) {
            throw new CommandException(nfe);
        } catch (AccessException ae) {
            throw new CommandException(ae);
        }
    }

}
