/*
 * Captures a DAO and a sha1 so that the delete can be passed around as a Callable and run later.
 * call follows the same order as the other delete callables: acquire the statement, bind, execute
 * in a transaction, end, release.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs the identifier DAO's shared delete-by-sha1 statement, bound to sha1, inside its own transaction.
 */
public final class DeleteIdentifierBySha1Callable implements Callable<Object> {
    public final IdentifierDaoImpl dao;
    public final String sha1;

    public DeleteIdentifierBySha1Callable(IdentifierDaoImpl dao, String sha1) {
        this.dao = dao;
        this.sha1 = sha1;

    }

    @Override
    public Object call() throws Exception {
        SharedSQLiteStatement sharedSQLiteStatement = dao.deleteBySha1Statement;
        SupportSQLiteStatement stmt = sharedSQLiteStatement.acquire();

        // A null sha1 binds SQL NULL. Because sha1 = NULL is never true, such a call deletes
        // nothing.
        if (sha1 == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, sha1);
        }

        // Index 1 is rebound on every call, so a reused statement never carries an earlier sha1
        // into this delete.
        dao.database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            sharedSQLiteStatement.release(stmt);
        }
    }
}
