/*
 * Holds the SQL that sets filePath for the bloom_filter row with a given dealId. Placeholder 1 is
 * the new path and placeholder 2 is the dealId, the same order as the arguments of updateFilePath.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateBloomFilterPathStatement extends SharedSQLiteStatement {
    public UpdateBloomFilterPathStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE bloom_filter SET filePath = ? WHERE bloom_filter.dealId = ?";
    }
}
