/*
 * Holds the parameterless SQL that removes every row of the envelope table, compiled once by Room
 * and shared across executions.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllEnvelopeStatement extends SharedSQLiteStatement {
    public DeleteAllEnvelopeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM envelope";
    }
}
