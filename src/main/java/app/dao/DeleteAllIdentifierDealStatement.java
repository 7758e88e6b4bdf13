/*
 * Provides the parameterless SQL that clears every row from identifier_deal, for Room to compile
 * once and share across calls.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllIdentifierDealStatement extends SharedSQLiteStatement {
    public DeleteAllIdentifierDealStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM identifier_deal";
    }
}
