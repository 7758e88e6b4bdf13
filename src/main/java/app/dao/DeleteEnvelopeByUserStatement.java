/*
 * Holds the SQL that deletes every envelope of one user, with the user id bound as its single
 * parameter.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEnvelopeByUserStatement extends SharedSQLiteStatement {
    public DeleteEnvelopeByUserStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM envelope WHERE envelope.userId = ?";
    }
}
