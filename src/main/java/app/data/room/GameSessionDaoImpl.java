/*
 * Implements the game session insert by wrapping the entity in a callable and handing it to Room's
 * coroutine executor, which runs it against the database and resumes the caller's continuation.
 * The insert adapter is built once per DAO and reused by every callable.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;

import com.velvera.data.common.database.GameDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GameSessionDaoImpl implements GameSessionDao {
    public final GameDatabase_Impl database;
    public final GameSessionInsertAdapter insertAdapter;

    public GameSessionDaoImpl(@NonNull GameDatabase_Impl database) {
        this.database = database;
        insertAdapter = new GameSessionInsertAdapter(database);
    }

    @Override
    public final Object insert(GameSessionEntity session, Continuation<? super Unit> continuation) {
        GameSessionInsertCallable callable = new GameSessionInsertCallable(this, session);
        // The true argument marks the work as transactional, so Room dispatches it on its
        // transaction executor rather than the query executor.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }
}
