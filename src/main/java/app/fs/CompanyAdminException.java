/*
 * Carries the company the user is not an admin of. The company travels as a single long written by
 * writeFields and read back by readFields, under type 1844. The message names the company by its
 * number.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when the executing user is not an admin of the company.
 */
public class CompanyAdminException extends SerializableException {

    private CompanyId company;

    public CompanyAdminException() {
        // CompanyId.NONE gives writeFields a company to write even when none is given.
        this(CompanyId.NONE);
    }

    public CompanyAdminException(CompanyId company) {
        this.company = company;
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
        return 1844;
    }

    @Override
    public String getMessage() {
        return "user is not an admin of company " + company;
    }
}
