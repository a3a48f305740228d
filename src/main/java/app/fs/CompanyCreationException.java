package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when a company cannot be created.
 */
public class CompanyCreationException extends CompanyException {

    public CompanyCreationException() {
    }

    public CompanyCreationException(CompanyId company) {
        super(company);
    }

    public CompanyCreationException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1842;
    }

    @Override
    public String getMessage() {
        return "company " + getCompany() + " cannot be created";
    }
}
