/*
 * Writes one EnvelopeData through the DAO's insertion adapter in a transaction. An existing row
 * with the same id is replaced.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.selmemex.ats.model.EnvelopeData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertEnvelopeCallable implements Callable {
    public final EnvelopeDaoImpl dao;
    public final EnvelopeData data;

    public InsertEnvelopeCallable(EnvelopeDaoImpl dao, EnvelopeData data) {
        this.dao = dao;
        this.data = data;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // insert, unlike insertAndReturnId, yields no row id, so this callable can only report
            // Unit.
            this.dao.insertionAdapter.insert(this.data);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
