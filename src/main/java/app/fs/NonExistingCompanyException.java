/*
 * Failure for a company missing from the system, with type code 1841. It carries the company id
 * through writeFields and readFields and puts it into the text of the
 * NonExistingCompanyException.Message key.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when the given company does not exist in the system.
 */
public class NonExistingCompanyException extends SerializableException {

    private CompanyId company;

    public NonExistingCompanyException() {
        this(CompanyId.NONE);
    }

    public NonExistingCompanyException(CompanyId company) {
        this.company = company;
    }

    public NonExistingCompanyException(ByteBuffer buf) {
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
        return 1841;
    }

    /**
     * getMessage formats the key for Locales.BASE, while getLocalizedMessage goes through
     * Messages.getString with the same key and id.
     */
    @Override
    public String getMessage() {
        return Messages.format("NonExistingCompanyException.Message", Locales.BASE, new Object[]{company});
    }

    @Override
    public String getLocalizedMessage() {
        return Messages.getString("NonExistingCompanyException.Message", company);
    }
}
