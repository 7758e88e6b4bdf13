/*
 * Runs, in one transaction, the statement held in the DAO's deleteByUserAndDealStatement field
 * with a user id and a deal id bound, and returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteBloomFilterByUserAndDealCallable implements Callable {
    public final BloomFilterDaoImpl dao;
    public final String userId;
    public final String dealId;

    public DeleteBloomFilterByUserAndDealCallable(BloomFilterDaoImpl dao, String userId, String dealId) {
        this.dao = dao;
        this.userId = userId;
        this.dealId = dealId;
    }

    @Override
    public final Object call() throws Exception {
        // The statement is used here only through the SharedSQLiteStatement API, so its SQL must
        // take the user id as placeholder 1 and the deal id as placeholder 2.
        SharedSQLiteStatement deleteBloomFilterByUserAndDealStatement = this.dao.deleteByUserAndDealStatement;
        SupportSQLiteStatement stmt = deleteBloomFilterByUserAndDealStatement.acquire();
        // Neither id gets a null check before bindString, and Android's string binding rejects
        // null, so callers must pass non-null ids.
        stmt.bindString(1, this.userId);
        stmt.bindString(2, this.dealId);
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            deleteBloomFilterByUserAndDealStatement.release(stmt);
        }
    }
}
