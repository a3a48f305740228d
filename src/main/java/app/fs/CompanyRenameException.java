/*
 * Failure for a company that cannot be renamed, with type code 1847. It carries the company id,
 * which writeFields and readFields move through a ByteBuffer, and its message is fixed.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when the given company cannot be renamed.
 */
public class CompanyRenameException extends SerializableException {

    private CompanyId company;

    /**
     * Without an argument the id is CompanyId.NONE, so writeFields has an id to write.
     */
    public CompanyRenameException() {
        this(CompanyId.NONE);
    }

    public CompanyRenameException(CompanyId company) {
        this.company = company;
    }

    public CompanyRenameException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    protected void readFields(ByteBuffer buf, int version) {
        company = CompanyId.fromBytes(buf);
    }

    @Override
    protected void writeFields(ByteBuffer buf) {
        company.toBytes(buf);
    }

    @Override
    public short getType() {
        return 1847;
    }

    @Override
    public String getMessage() {
        return "company cannot be renamed";
    }
}
