/*
 * Removes the identifier_deal rows that match a user id and a deal id inside one transaction,
 * reading the statement and database from the held object, and returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.internal.ads.cz;
import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteIdentifierDealByUserAndDealCallable implements Callable {
    public final cz dao;
    public final long userId;
    public final String dealId;

    public DeleteIdentifierDealByUserAndDealCallable(cz dao, long userId, String dealId) {
        this.dao = dao;
        this.userId = userId;
        this.dealId = dealId;
    }

    @Override
    public final Object call() throws Exception {
        // The bind order must follow the statement's WHERE clause: userId at 1, then dealId at 2.
        DeleteIdentifierDealByUserAndDealStatement deleteIdentifierDealByUserAndDealStatement = (DeleteIdentifierDealByUserAndDealStatement) this.dao.c;
        SupportSQLiteStatement stmt = deleteIdentifierDealByUserAndDealStatement.acquire();
        stmt.bindLong(1, this.userId);
        String dealId = this.dealId;
        // A null deal id is bound as SQL NULL. Because dealId = NULL never holds in SQL, userId 7
        // with a null deal removes no rows, even if user 7 has deals.
        if (dealId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, dealId);
        }
        RoomDatabase database = (LRAtsManagerDatabase_Impl) this.dao.a;
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If the delete threw, the transaction rolls back here, and in every case the
            // statement returns to its shared slot.
            database.endTransaction();
            deleteIdentifierDealByUserAndDealStatement.release(stmt);
        }
    }
}
