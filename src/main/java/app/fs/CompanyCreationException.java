package app.fs;

/**
 * Thrown when a company cannot be created.
 */
public class CompanyCreationException extends CompanyException {

    public CompanyCreationException() {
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
