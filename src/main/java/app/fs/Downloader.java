/*
 * Downloads each listed item to the destination. If the destination is an existing directory, the
 * item goes inside it under its own name; otherwise it goes to the destination path itself.
 * Folders are recreated and walked recursively. Files are fetched block by block through
 * BlockDownloader until the sink has counted every block. One scheduler is shared by all files, so
 * the rate limit covers the whole run.
 */
package app.fs;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Downloads remote files block by block into a local file, or into a local folder under their own
 * names, no faster than a byte rate. A folder is downloaded with everything in it.
 */
public class Downloader implements Runnable {

    /**
     * Each scheduler permit and each stored block covers this many bytes.
     */
    static final int BLOCK_SIZE = 65536;

    private final ProgressPrinter printer;
    private final List<ItemSpecImpl> items;
    private final File destination;
    private final DownloadScheduler scheduler;
    private int storedBlocks;

    public Downloader(ProgressPrinter printer, List<ItemSpecImpl> items, File destination, long maxRate) {
        this.printer = printer;
        this.items = items;
        this.destination = destination;
        // Built once here rather than per file, so the bytes granted keep adding up across every
        // file.
        this.scheduler = new DownloadScheduler(maxRate, BLOCK_SIZE);
    }

    @Override
    @SneakyThrows
    public void run() {
        for (ItemSpecImpl spec : items) {
            RemoteItemBase item = spec.getItem();
            // Whether the destination is a directory is checked again for each item.
            download(item, destination.isDirectory()
                    ? new File(destination, item.getNameString()) : destination);
        }
    }

    private void download(RemoteItemBase item, File target) throws IOException, ItemTypeException {
        if (item instanceof RemoteFolder) {
            target.mkdirs();
            for (RemoteItemBase child : ((RemoteFolder) item).getChildren(true, ItemFilter.ALL)) {
                download(child, new File(target, child.getNameString()));
            }
            return;
        }
        RemoteFile file = (RemoteFile) item;
        long size = file.getContent().length();
        FileSource.Info info = new FileSource.Info(file.getIdentifier().asString(), size,
                new BlockSpec(BlockSpec.FIXED, BLOCK_SIZE));
        BlockStorage storage = new BlockStorage(target, BLOCK_SIZE, size);
        int blockCount = new BlockMap(size, BlockSpec.FIXED, BLOCK_SIZE).getBlockCount();
        printer.begin(file.getNameString(), size);
        // Reset for each file. The sink's blockStored callback raises this count, and the loop
        // below reads it.
        storedBlocks = 0;
        BlockDownloader blocks = new BlockDownloader(new FileSource(info, storage), new DownloadSink() {
            @Override
            public void bytesReceived(int count, boolean fromNetwork) {
            }

            @Override
            public void blockStored() {
                storedBlocks++;
            }
        }, scheduler, printer);
        // Repeats until the sink reports as many stored blocks as BlockMap counts. If the count is
        // 0, no block is requested at all.
        while (storedBlocks < blockCount) {
            blocks.downloadNextBlock();
        }
    }

}
