/*
 * Deletes one envelope by its id inside a transaction, binding the id to the statement's single
 * placeholder, and returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteEnvelopeByIdCallable implements Callable {
    public final EnvelopeDaoImpl dao;
    public final long id;

    public DeleteEnvelopeByIdCallable(EnvelopeDaoImpl dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() throws Exception {
        DeleteEnvelopeByIdStatement deleteEnvelopeByIdStatement = this.dao.deleteByIdStatement;
        SupportSQLiteStatement stmt = deleteEnvelopeByIdStatement.acquire();
        // A primitive long can't be null, so there is no NULL branch; an id with no matching row
        // deletes nothing and raises no error.
        stmt.bindLong(1, this.id);
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Ending the transaction before releasing keeps the statement reserved until its work
            // is committed or rolled back.
            database.endTransaction();
            deleteEnvelopeByIdStatement.release(stmt);
        }
    }
}
