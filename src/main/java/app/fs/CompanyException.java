/*
 * Reports a failed company operation and carries its CompanyId through the serializable form;
 * subclasses give their own type code and message.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when an operation on a company fails; its subclasses name the
 * operation.
 */
public class CompanyException extends SerializableException {

    private CompanyId company;

    public CompanyException() {
        // Subclass no-argument constructors end here, so their company is CompanyId.NONE.
        this(CompanyId.NONE);
    }

    public CompanyException(CompanyId company) {
        this.company = company;
    }

    public CompanyException(ByteBuffer buf) {
        super(buf);
    }

    public CompanyId getCompany() {
        return company;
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
        // Each subclass overrides this code: 1842 for creation, 1843 for update.
        return 1840;
    }

    @Override
    public String getMessage() {
        return "operation on company " + company + " failed";
    }
}
