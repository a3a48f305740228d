/*
 * Wraps a long id; equals and hashCode both compare that value alone. toBytes writes exactly 8
 * bytes at the buffer's position, and fromBytes reads them back, so the pair round-trips one id.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Identifies a company (organization) account.
 */
public final class CompanyId {

    /**
     * No company.
     */
    public static final CompanyId NONE = new CompanyId(0);

    private final long id;

    public CompanyId(long id) {
        this.id = id;
    }

    public static CompanyId fromBytes(ByteBuffer buf) {
        return new CompanyId(buf.getLong());
    }

    public void toBytes(ByteBuffer buf) {
        buf.putLong(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompanyId && ((CompanyId) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // Prints the bare number, so an exception message reads, for example, "company 42".
        return Long.toString(id);
    }
}
