/*
 * Implements the bloom_filter DAO by wrapping each operation in a Callable and passing it to
 * Room's CoroutinesRoom.execute, which suspends the caller and resumes the given continuation with
 * the callable's result. Writes pass true, so Room runs them on its transaction executor. Reads
 * pass false along with a cancellation signal. The callables read the database and the prepared
 * statements or adapters back from this object's public fields, so those fields are set in the
 * constructor before any method can use them.
 */
package app.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.BloomFilterData;

import bloomfilter.DownloadBloomFiltersContinuation;
import bloomfilter.OnBloomFilterDownloadedJob;
import bloomfilter.UpdateCachedDealsContinuation;
import helper.SessionLogger;

import kotlin.coroutines.Continuation;

public final class BloomFilterDaoImpl implements BloomFilterDao {
    public final LRAtsManagerDatabase_Impl database;
    public final BloomFilterInsertAdapter insertionAdapter;
    public final DeleteBloomFilterByDealStatement deleteByDealStatement;
    /**
     * Holds an UpdateBloomFilterPathStatement; the callable built by updateFilePath takes its
     * statement from this field.
     */
    public final UpdateBloomFilterPathStatement deleteByUserAndDealStatement;
    public final DeleteAllBloomFilterStatement deleteAllStatement;

    /**
     * Each statement and adapter is built once per DAO on the same database and then reused across
     * calls. A SharedSQLiteStatement hands its compiled statement to one user at a time.
     */
    public BloomFilterDaoImpl(LRAtsManagerDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new BloomFilterInsertAdapter(database);
        new BloomFilterUpdateAdapter(database);
        this.deleteByUserAndDealStatement = new UpdateBloomFilterPathStatement(database);
        this.deleteByDealStatement = new DeleteBloomFilterByDealStatement(database);
        this.deleteAllStatement = new DeleteAllBloomFilterStatement(database);
    }

    @Override
    public final Object deleteAll(SessionLogger sessionLogger) {
        // The session logger fills the continuation position of execute; the delete itself runs in
        // DeleteAllBloomFiltersCallable.
        return CoroutinesRoom.execute(this.database, true, new DeleteAllBloomFiltersCallable(this), sessionLogger);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        // The query has no bind arguments and comes from Room's pool. It goes to the callable
        // together with a signal that lets a cancelled coroutine stop the read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bloom_filter", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new QueryAllBloomFiltersCallable(this, query), continuation);
    }

    @Override
    public final Object getByDealId(String dealId, UpdateCachedDealsContinuation updateCachedDealsContinuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bloom_filter WHERE bloom_filter.dealId = ?", 1);
        // A null id is bound as SQL NULL, and since dealId = NULL is never true in SQL, the query
        // then matches no row.
        if (dealId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, dealId);
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new QueryFirstBloomFilterCallable(this, query), updateCachedDealsContinuation);
    }

    @Override
    public final Object insert(BloomFilterData bloomFilterData, DownloadBloomFiltersContinuation downloadBloomFiltersContinuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertBloomFilterCallable(this, bloomFilterData), downloadBloomFiltersContinuation);
    }

    @Override
    public final Object updateFilePath(String dealId, String userId, OnBloomFilterDownloadedJob onBloomFilterDownloadedJob) {
        // The method takes dealId then userId, but the callable's constructor takes userId then
        // dealId, so the order is swapped here to match.
        return CoroutinesRoom.execute(this.database, true, new DeleteBloomFilterByUserAndDealCallable(this, userId, dealId), onBloomFilterDownloadedJob);
    }

    @Override
    public final Object deleteByDealId(String dealId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteBloomFilterByDealCallable(this, dealId), continuation);
    }
}
