/*
 * Inserts one IdentifierDeal within a transaction and returns the new row id as a Long.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.google.android.gms.internal.ads.cz;
import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.IdentifierDeal;

import java.util.concurrent.Callable;

public final class InsertIdentifierDealCallable implements Callable {
    public final cz database;
    public final IdentifierDeal deal;

    public InsertIdentifierDealCallable(cz database, IdentifierDeal deal) {
        this.database = database;
        this.deal = deal;
    }

    @Override
    public final Object call() throws Exception {
        // The database and adapter are taken from the held object's fields by cast; a field of
        // another type throws ClassCastException.
        RoomDatabase database = (LRAtsManagerDatabase_Impl) this.database.a;
        database.beginTransaction();
        try {
            IdentifierDealInsertAdapter adapter = (IdentifierDealInsertAdapter) this.database.b;
            // insertAndReturnId gives the inserted row's id. If it throws, the success mark is
            // skipped and the transaction rolls back.
            long generatedId = adapter.insertAndReturnId(this.deal);
            database.setTransactionSuccessful();
            return Long.valueOf(generatedId);
        } finally {
            database.endTransaction();
        }
    }
}
