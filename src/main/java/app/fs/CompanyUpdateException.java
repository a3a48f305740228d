package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when a company cannot be updated.
 */
public class CompanyUpdateException extends CompanyException {

    public CompanyUpdateException() {
    }

    public CompanyUpdateException(CompanyId company) {
        super(company);
    }

    public CompanyUpdateException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1843;
    }

    @Override
    public String getMessage() {
        return "company " + getCompany() + " cannot be updated";
    }
}
