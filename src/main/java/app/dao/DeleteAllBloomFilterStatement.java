/*
 * Supplies the unconditional SQL that empties bloom_filter, compiled once by Room and reused
 * across calls.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllBloomFilterStatement extends SharedSQLiteStatement {
    public DeleteAllBloomFilterStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM bloom_filter";
    }
}
