package app.fs;

/**
 * A file of the storage service and its contents.
 */
public class RemoteFile extends RemoteItemBase {

    protected RemoteFile(RemoteFilesystem fs, StorageService.Item data) {
        super(fs, data);
    }

    /** Size, version and hash of the contents as last loaded. */
    public RemoteFileContent getContent() throws ItemTypeException {
        if (data.folder()) {
            throw new ItemTypeException(data.name() + " is a folder");
        }
        return new RemoteFileContent(data.size(), data.version(), data.hash());
    }

    /** False until contents were written once. */
    public boolean isUploaded() {
        return data.version() > 0;
    }

    public long getSize() {
        return data.size();
    }

    public byte[] read() throws AccessException, NotFoundException {
        return fs.service.read(fs.session, data.id());
    }

    /** Replaces the contents on the service. */
    public void write(byte[] contents) throws AccessException, NotFoundException, NotAllowedException {
        fs.item(fs.service.write(fs.session, data.id(), contents));
    }
}
