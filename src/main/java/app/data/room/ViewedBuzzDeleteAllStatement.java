/*
 * Supplies the reusable statement that clears every row of viewed_buzzes; Room's shared statement
 * base compiles and caches it on demand.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ViewedBuzzDeleteAllStatement extends SharedSQLiteStatement {
    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM viewed_buzzes";
    }

    public ViewedBuzzDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
}
