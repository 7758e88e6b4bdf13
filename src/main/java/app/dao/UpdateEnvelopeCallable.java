/*
 * Applies an EnvelopeData to its stored row through the update adapter in one transaction and
 * returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.selmemex.ats.model.EnvelopeData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateEnvelopeCallable implements Callable {
    public final EnvelopeDaoImpl dao;
    public final EnvelopeData data;

    public UpdateEnvelopeCallable(EnvelopeDaoImpl dao, EnvelopeData data) {
        this.dao = dao;
        this.data = data;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // handle returns how many rows changed, but the count is dropped here, so the caller
            // can't tell when an id has no stored row.
            this.dao.updateAdapter.handle(this.data);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
