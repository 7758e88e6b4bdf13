/*
 * Runs the envelope table wipe as one transaction, using the statement and database held by
 * EnvelopeDaoImpl, and yields Unit to the awaiting coroutine.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllEnvelopesCallable implements Callable {
    public final EnvelopeDaoImpl dao;

    public DeleteAllEnvelopesCallable(EnvelopeDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        DeleteAllEnvelopeStatement deleteAllEnvelopeStatement = this.dao.deleteAllStatement;
        SupportSQLiteStatement stmt = deleteAllEnvelopeStatement.acquire();
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached and otherwise
            // rolls back. The statement is released afterwards so the shared instance can be
            // handed out again.
            database.endTransaction();
            deleteAllEnvelopeStatement.release(stmt);
        }
    }
}
