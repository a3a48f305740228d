/*
 * Checks that failure types survive toBytes followed by ObjectSerializer.read. The rebuilt object
 * must have the same class and the same message, and the reader must consume exactly the bytes
 * written. The last test edits a serialized migration exception in place to check how an
 * out-of-range reason number is read.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.List;
import org.junit.jupiter.api.Test;

class FailureTest {

    private static SerializableException roundTrip(SerializableException e) {
        // 256 bytes is enough for these messages. flip switches the buffer from writing to
        // reading.
        ByteBuffer bb = ByteBuffer.allocate(256);
        e.toBytes(bb);
        bb.flip();
        SerializableException back = (SerializableException) ObjectSerializer.read(bb);
        // No bytes may be left over, so writer and reader agree on the length.
        assertFalse(bb.hasRemaining());
        assertSame(e.getClass(), back.getClass());
        assertEquals(e.getMessage(), back.getMessage());
        return back;
    }

    @Test
    void failuresRoundTripWithTheirMessages() {
        for (SerializableException e : List.of(new BaseFailure("broken"), new PlainFailure(),
                new DetailedFailure("detail"), new CodeAlreadyUsedException("A1"),
                new CompanyRenameException(new CompanyId(5)))) {
            roundTrip(e);
        }
        assertEquals("Code 'A1' already used.", new CodeAlreadyUsedException("A1").getMessage());
        // The no-argument constructor gives a fixed message.
        assertEquals("company cannot be renamed", new CompanyRenameException().getMessage());
    }

    @Test
    void nonExistingCompanyNamesTheCompany() {
        SerializableException back = roundTrip(new NonExistingCompanyException(new CompanyId(42)));
        assertTrue(back.getMessage().contains("42"), back.getMessage());
        assertFalse(back.getMessage().startsWith("!"));
    }

    @Test
    void migrationReasonTravelsAsOrdinal() {
        CompanyMigrationException back = (CompanyMigrationException) roundTrip(
                new CompanyMigrationException(new CompanyId(9), MigrationReason.WRONG_USER));
        assertEquals("the executing user is not admin in all groups", back.getReasonText());
        // a reason number from a newer peer reads as UNKNOWN
        ByteBuffer bb = ByteBuffer.allocate(64);
        new CompanyMigrationException(new CompanyId(9), MigrationReason.UNKNOWN).toBytes(bb);
        // putInt with an index overwrites the last four bytes written, which relies on the reason
        // ordinal being serialized last. The value 99 lies outside the enum.
        bb.putInt(bb.position() - 4, 99).flip();
        assertEquals("unknown reason", ((CompanyMigrationException) ObjectSerializer.read(bb)).getReasonText());
    }
}
