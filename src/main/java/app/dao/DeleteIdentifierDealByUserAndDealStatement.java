/*
 * Provides the SQL that deletes identifier_deal rows matching both a user id and a deal id, bound
 * as parameters 1 and 2 in that order.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteIdentifierDealByUserAndDealStatement extends SharedSQLiteStatement {
    public DeleteIdentifierDealByUserAndDealStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM identifier_deal WHERE identifier_deal.userId = ? AND identifier_deal.dealId = ?";
    }
}
