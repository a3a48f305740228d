package app.fs;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A remote file to download: what identifies it on the mirrors, and where its blocks go.
 */
public class FileSource {

    private final Info fileInfo;
    private final BlockStorage blockStorage;

    public FileSource(Info fileInfo, BlockStorage blockStorage) {
        this.fileInfo = fileInfo;
        this.blockStorage = blockStorage;
    }

    public Info getFileInfo() {
        return fileInfo;
    }

    public BlockStorage getBlockStorage() {
        return blockStorage;
    }

    /**
     * The file's identifier, size and block spec. Its bytes name the file in the mirror URL.
     */
    public static class Info {

        private final String fileId;
        private final long size;
        private final BlockSpec blockSpec;

        public Info(String fileId, long size, BlockSpec blockSpec) {
            this.fileId = fileId;
            this.size = size;
            this.blockSpec = blockSpec;
        }

        public String getFileId() {
            return fileId;
        }

        public long getSize() {
            return size;
        }

        public BlockSpec getBlockSpec() {
            return blockSpec;
        }

        /**
         * Writes the identifier (as DataOutput.writeUTF does), then size, layout and block size.
         */
        public void toBytes(ByteBuffer buffer) {
            byte[] id = fileId.getBytes(StandardCharsets.UTF_8);
            buffer.putShort((short) id.length).put(id);
            buffer.putLong(size).putInt(blockSpec.getLayout()).putInt(blockSpec.getBlockSize());
        }

    }

}
