/*
 * Performs one game session insert as a Callable for Room's coroutine executor, wrapping the
 * adapter's insert in an explicit transaction.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class GameSessionInsertCallable implements Callable<Unit> {
    public final GameSessionDaoImpl daoImpl;
    public final GameSessionEntity session;

    public GameSessionInsertCallable(GameSessionDaoImpl daoImpl, GameSessionEntity session) {
        this.daoImpl = daoImpl;
        this.session = session;
    }

    @Override
    @NonNull
    public final Unit call() throws Exception {
        RoomDatabase database = daoImpl.database;
        database.beginTransaction();

        try {
            daoImpl.insertAdapter.insert(session);
            // Marking success before endTransaction makes it commit. If insert throws, this step
            // is skipped, so the finally block rolls back and the exception propagates.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
