/*
 * Inserts one BloomFilterData through the DAO's insertion adapter inside a transaction and returns
 * Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.selmemex.ats.model.BloomFilterData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertBloomFilterCallable implements Callable {
    public final BloomFilterDaoImpl dao;
    public final BloomFilterData data;

    public InsertBloomFilterCallable(BloomFilterDaoImpl dao, BloomFilterData data) {
        this.dao = dao;
        this.data = data;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // the insert back.
            this.dao.insertionAdapter.insert(this.data);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
