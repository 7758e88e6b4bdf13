/*
 * Gives the SQL that deletes every identifier_deal row of one user, with the user id bound to its
 * only placeholder.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteIdentifierDealByUserStatement extends SharedSQLiteStatement {
    public DeleteIdentifierDealByUserStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM identifier_deal WHERE identifier_deal.userId = ?";
    }
}
