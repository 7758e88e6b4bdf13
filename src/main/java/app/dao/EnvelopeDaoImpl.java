/*
 * Implements envelope storage by building a Callable for each operation and running it through
 * CoroutinesRoom.execute, which suspends the caller and resumes its continuation with the
 * callable's result. Deletes, inserts and updates are flagged as transactional, while getFirst is
 * a cancellable read. Each callable reaches back into this object's public fields for the
 * database, the shared statements and the adapters, so those fields are the state they all share.
 */
package app.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.EnvelopeData;

import helper.SessionLogger;

import kotlin.coroutines.Continuation;

public final class EnvelopeDaoImpl implements EnvelopeDao {
    public final LRAtsManagerDatabase_Impl database;
    public final DeleteEnvelopeByIdStatement deleteByIdStatement;
    public final DeleteAllEnvelopeStatement deleteAllStatement;
    public final EnvelopeInsertionAdapter insertionAdapter;
    public final EnvelopeUpdateAdapter updateAdapter;

    /**
     * Adapters and statements are built once here and reused by every callable. All of them wrap
     * the same database, so every operation runs against it.
     */
    public EnvelopeDaoImpl(LRAtsManagerDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new EnvelopeInsertionAdapter(database);
        this.updateAdapter = new EnvelopeUpdateAdapter(database);
        this.deleteByIdStatement = new DeleteEnvelopeByIdStatement(database);
        new DeleteEnvelopeByUserStatement(database);
        this.deleteAllStatement = new DeleteAllEnvelopeStatement(database);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteAllEnvelopesCallable(this), continuation);
    }

    @Override
    public final Object deleteById(long id, Continuation continuation) {
        // The id is captured in the callable now and bound only when Room runs the callable on its
        // executor.
        return CoroutinesRoom.execute(this.database, true, new DeleteEnvelopeByIdCallable(this, id), continuation);
    }

    @Override
    public final Object getFirst(Continuation continuation) {
        // The query comes from Room's shared pool; GetFirstEnvelopeCallable closes its cursor and
        // returns the query to the pool when it finishes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM envelope LIMIT 1", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new GetFirstEnvelopeCallable(this, query), continuation);
    }

    @Override
    public final Object insert(EnvelopeData envelopeData, Continuation continuation) {
        // The callable yields Unit, so a caller can't learn the row id of the inserted envelope
        // from this method.
        return CoroutinesRoom.execute(this.database, true, new InsertEnvelopeCallable(this, envelopeData), continuation);
    }

    @Override
    public final Object update(EnvelopeData envelopeData, Continuation continuation) {
        // Rows are matched by the entity's id; if no row has that id, the update changes nothing
        // and raises no error.
        return CoroutinesRoom.execute(this.database, true, new UpdateEnvelopeCallable(this, envelopeData), continuation);
    }
}
