/*
 * Failure carrying a company id and a MigrationReason, with type code 1846. writeFields puts the
 * id and then the reason's ordinal into a ByteBuffer, and readFields reads them back in that
 * order. getReasonText maps the reason to a sentence.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Encapsulates the reason why the migration of an organization failed.
 */
public class CompanyMigrationException extends SerializableException {

    private CompanyId company;
    private MigrationReason reason;

    public CompanyMigrationException(CompanyId company, MigrationReason reason) {
        this.reason = reason;
        this.company = company;
    }

    public CompanyMigrationException(ByteBuffer buf) {
        super(buf);
    }

    public CompanyMigrationException() {
    }

    public String getReasonText() {
        // UNKNOWN, and any reason without its own case, falls to the default text.
        switch (reason) {
            case ALREADY_GOOD:
                return "the company already has a company element";
            case HAS_NO_GROUPS:
                return "the company does not have groups";
            case WRONG_USER:
                return "the executing user is not admin in all groups";
            case NO_POSSIBLE_COMPANY_ADMIN:
                return "there is no user that is admin in all groups (or none has been found yet)";
            case MULTIPLE_POSSIBLE_COMPANY_ADMINS:
                return "there are multiple users that are admin in all groups";
            case CORRUPT_ADMIN_LIST:
                return "migratable according to a corrupt admin list on Identity Server";
            default:
                return "unknown reason";
        }
    }

    @Override
    protected void readFields(ByteBuffer buf, int version) {
        company = CompanyId.fromBytes(buf);
        int num = buf.getInt();

        // An ordinal beyond the enum, for example 9 with 7 values, decodes as UNKNOWN instead of
        // failing.
        if (num < MigrationReason.values().length) {
            reason = MigrationReason.values()[num];
        } else {
            reason = MigrationReason.UNKNOWN;
        }
    }

    @Override
    protected void writeFields(ByteBuffer buf) {
        company.toBytes(buf);
        // The ordinal ties the stored form to the declaration order of MigrationReason, so
        // reordering its constants changes how written values decode.
        buf.putInt(reason.ordinal());
    }

    @Override
    public short getType() {
        return 1846;
    }
}
