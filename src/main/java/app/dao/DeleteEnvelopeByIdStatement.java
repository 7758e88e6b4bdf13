/*
 * Provides the SQL that removes the envelope row whose id equals the long bound at index 1, shared
 * and reused by Room.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEnvelopeByIdStatement extends SharedSQLiteStatement {
    public DeleteEnvelopeByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM envelope WHERE envelope.id = ?";
    }
}
