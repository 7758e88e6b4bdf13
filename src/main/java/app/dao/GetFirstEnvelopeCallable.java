/*
 * Reads the first row of the query it holds into an EnvelopeData, or returns null when the cursor
 * is empty. It runs the query through DBUtil without copying the cursor and without a cancellation
 * signal of its own. It then resolves the column indexes by name and converts that one row's
 * values.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.EnvelopeData;

import java.util.concurrent.Callable;

public final class GetFirstEnvelopeCallable implements Callable {
    public final EnvelopeDaoImpl dao;
    public final RoomSQLiteQuery query;

    public GetFirstEnvelopeCallable(EnvelopeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        EnvelopeData envelopeData;
        LRAtsManagerDatabase_Impl database = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
        try {
            // Indexes are looked up before the cursor moves, so a missing column throws
            // IllegalArgumentException even when the table is empty.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int envelope19Index = CursorUtil.getColumnIndexOrThrow(cursor, "envelope19");
            int envelope24Index = CursorUtil.getColumnIndexOrThrow(cursor, "envelope24");
            int envelope25Index = CursorUtil.getColumnIndexOrThrow(cursor, "envelope25");
            int envelope26Index = CursorUtil.getColumnIndexOrThrow(cursor, "envelope26");
            int lastRefreshTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastRefreshTime");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Only the first row is read; any further rows are ignored, and an empty result leaves
            // envelopeData null.
            if (cursor.moveToFirst()) {
                Long createdAt = null;
                // Each nullable column is checked with isNull first, because getLong and getString
                // give no null result to test for.
                Long userId = cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex));
                String envelope19 = cursor.isNull(envelope19Index) ? null : cursor.getString(envelope19Index);
                String envelope24 = cursor.isNull(envelope24Index) ? null : cursor.getString(envelope24Index);
                String envelope25 = cursor.isNull(envelope25Index) ? null : cursor.getString(envelope25Index);
                String envelope26 = cursor.isNull(envelope26Index) ? null : cursor.getString(envelope26Index);
                Long lastRefreshTime = cursor.isNull(lastRefreshTimeIndex) ? null : Long.valueOf(cursor.getLong(lastRefreshTimeIndex));
                if (!cursor.isNull(createdAtIndex)) {
                    createdAt = Long.valueOf(cursor.getLong(createdAtIndex));
                }
                // The constructor takes the seven data columns but not the id, so the id is set
                // right after.
                EnvelopeData firstEnvelope = new EnvelopeData(userId, envelope19, envelope24, envelope25, envelope26, lastRefreshTime, createdAt);
                // id is read without an isNull check because it is held in a primitive long.
                firstEnvelope.setId(cursor.getLong(idIndex));
                envelopeData = firstEnvelope;
            } else {
                envelopeData = null;
            }
            return envelopeData;
        } finally {
            // The cursor is closed and the pooled query released even if reading throws. After
            // release the query must not be used again, so this callable is suited to a single
            // run.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }
}
