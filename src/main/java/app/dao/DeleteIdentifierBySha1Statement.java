/*
 * Holds the delete-by-sha1 SQL as a SharedSQLiteStatement. Its single placeholder is bound by the
 * caller for each use.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteIdentifierBySha1Statement extends SharedSQLiteStatement {
    public DeleteIdentifierBySha1Statement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM identifier WHERE identifier.sha1 = ?";
    }
}
