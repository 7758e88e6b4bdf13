/*
 * Clears the identifier table by executing the DAO's shared delete-all statement inside a
 * transaction, then returns Unit. The statement is acquired before the transaction opens and
 * released only after it ends.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllIdentifiersCallable implements Callable<Object> {
    public final IdentifierDaoImpl dao;

    public DeleteAllIdentifiersCallable(IdentifierDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        SharedSQLiteStatement sharedSQLiteStatement = dao.deleteAllStatement;
        SupportSQLiteStatement stmt = sharedSQLiteStatement.acquire();

        dao.database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the
            // delete back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction is ended before release, so the statement returns to the shared slot
            // only after a commit or rollback.
            dao.database.endTransaction();
            sharedSQLiteStatement.release(stmt);
        }
    }
}
