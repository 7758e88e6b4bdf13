/*
 * Clears the identifier_deal table inside one transaction, taking its prepared statement and
 * database from the held object, and returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.internal.ads.cz;
import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllIdentifierDealsCallable implements Callable {
    public final cz dao;

    public DeleteAllIdentifierDealsCallable(cz dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        // The casts fix the types this code relies on; if a field holds another type, call fails
        // with ClassCastException before any SQL runs.
        DeleteAllIdentifierDealStatement deleteAllIdentifierDealStatement = (DeleteAllIdentifierDealStatement) this.dao.d;
        SupportSQLiteStatement stmt = deleteAllIdentifierDealStatement.acquire();
        RoomDatabase database = (LRAtsManagerDatabase_Impl) this.dao.a;
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, the transaction ends without the success mark and
            // rolls back, and the statement is still released.
            database.endTransaction();
            deleteAllIdentifierDealStatement.release(stmt);
        }
    }
}
