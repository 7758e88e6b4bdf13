/*
 * Holds the parameterless SQL that deletes every identifier row. As a SharedSQLiteStatement, it
 * lets repeated deletes reuse one compiled statement.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllIdentifiersStatement extends SharedSQLiteStatement {
    public DeleteAllIdentifiersStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM identifier";
    }
}
