package app.fs;

/**
 * Thrown when a company cannot be updated.
 */
public class CompanyUpdateException extends CompanyException {

    public CompanyUpdateException() {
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
