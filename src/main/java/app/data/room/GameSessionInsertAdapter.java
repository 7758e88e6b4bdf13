/*
 * Binds a GameSessionEntity to Room's prepared INSERT OR REPLACE statement for game_sessions, so
 * an existing row with the same puzzleId is replaced. Room uses createQuery to compile the
 * statement and calls bind to fill its eight placeholders for each entity.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GameSessionInsertAdapter extends EntityInsertionAdapter<GameSessionEntity> {
    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull GameSessionEntity session) {
        // Indexes start at 1 and must follow the column order in createQuery. Booleans are stored
        // as 1 or 0 because SQLite has no boolean type.
        statement.bindLong(1, session.puzzleId);
        statement.bindLong(2, session.date);
        statement.bindDouble(3, session.time);
        statement.bindLong(4, (long)session.moves);
        statement.bindLong(5, (long)session.wordsGuessed);
        statement.bindLong(6, (long)session.hintsShown);
        statement.bindLong(7, session.expert ? 1L : 0L);
        statement.bindLong(8, session.success ? 1L : 0L);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `game_sessions` (`puzzleId`,`date`,`time`,`moves`,`wordsGuessed`,`hintsShown`,`expert`,`success`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public GameSessionInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
