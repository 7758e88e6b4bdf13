/*
 * Gives the SQL that deletes the bloom_filter rows of one deal, with the deal id bound at index 1.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBloomFilterByDealStatement extends SharedSQLiteStatement {
    public DeleteBloomFilterByDealStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM bloom_filter WHERE bloom_filter.dealId = ?";
    }
}
