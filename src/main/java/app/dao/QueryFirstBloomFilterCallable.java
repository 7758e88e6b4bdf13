/*
 * Maps at most one BloomFilterData from a prepared query and returns null when the query yields no
 * rows. The caller passes in the RoomSQLiteQuery with its arguments already bound. call executes
 * it, copies the first row field by field, and releases the query. Any rows after the first are
 * ignored.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmemex.ats.model.BloomFilterData;

import java.util.concurrent.Callable;

public final class QueryFirstBloomFilterCallable implements Callable<BloomFilterData> {
    /**
     * Released in the finally block of call, so one instance serves one call only.
     */
    public final RoomSQLiteQuery query;
    public final BloomFilterDaoImpl dao;

    public QueryFirstBloomFilterCallable(BloomFilterDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public BloomFilterData call() throws Exception {
        // No copy is made and no cancellation signal is passed. The read blocks the thread that
        // runs call.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);

        try {
            // The column indexes are resolved by name before the row is read. A column missing
            // from the result throws here even when no row matched.
            int _cursorIndexOfDealId = CursorUtil.getColumnIndexOrThrow(cursor, "dealId");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int _cursorIndexOfDealName = CursorUtil.getColumnIndexOrThrow(cursor, "dealName");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(cursor, "expiryDate");
            int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(cursor, "salt");
            int _cursorIndexOfInputSize = CursorUtil.getColumnIndexOrThrow(cursor, "inputSize");
            int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(cursor, "sizeInBytes");
            int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
            int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(cursor, "creator");

            // Stays null when the cursor is empty. That null is the result for a query that
            // matched nothing.
            BloomFilterData _result = null;
            // moveToFirst returns false on an empty result, which skips the mapping. When several
            // rows match, only the first in query order is used.
            if (cursor.moveToFirst()) {
                // Each value defaults to null and is read only if its column is not SQL NULL, so a
                // stored NULL stays null instead of becoming 0 or an empty value.
                String _tmpDealId = null;

                if (!cursor.isNull(_cursorIndexOfDealId)) {
                    _tmpDealId = cursor.getString(_cursorIndexOfDealId);
                }

                String _tmpFilePath = null;

                if (!cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
                }

                String _tmpDealName = null;

                if (!cursor.isNull(_cursorIndexOfDealName)) {
                    _tmpDealName = cursor.getString(_cursorIndexOfDealName);
                }

                String _tmpStatus = null;

                if (!cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = cursor.getString(_cursorIndexOfStatus);
                }

                Integer _tmpVersion = null;

                // Integer columns use getInt, the 64-bit columns use getLong, and accuracy uses
                // getDouble, matching the binders in the insert and update adapters.
                if (!cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = cursor.getInt(_cursorIndexOfVersion);
                }

                Long _tmpExpiryDate = null;

                if (!cursor.isNull(_cursorIndexOfExpiryDate)) {
                    _tmpExpiryDate = cursor.getLong(_cursorIndexOfExpiryDate);
                }

                String _tmpSalt = null;

                if (!cursor.isNull(_cursorIndexOfSalt)) {
                    _tmpSalt = cursor.getString(_cursorIndexOfSalt);
                }

                Integer _tmpInputSize = null;

                if (!cursor.isNull(_cursorIndexOfInputSize)) {
                    _tmpInputSize = cursor.getInt(_cursorIndexOfInputSize);
                }

                Long _tmpSizeInBytes = null;

                if (!cursor.isNull(_cursorIndexOfSizeInBytes)) {
                    _tmpSizeInBytes = cursor.getLong(_cursorIndexOfSizeInBytes);
                }

                Long _tmpDateCreated = null;

                if (!cursor.isNull(_cursorIndexOfDateCreated)) {
                    _tmpDateCreated = cursor.getLong(_cursorIndexOfDateCreated);
                }

                Double _tmpAccuracy = null;

                if (!cursor.isNull(_cursorIndexOfAccuracy)) {
                    _tmpAccuracy = cursor.getDouble(_cursorIndexOfAccuracy);
                }

                String _tmpCreator = null;

                if (!cursor.isNull(_cursorIndexOfCreator)) {
                    _tmpCreator = cursor.getString(_cursorIndexOfCreator);
                }

                // The constructor takes the same field order as in QueryAllBloomFiltersCallable.
                // Change both callables together if the entity gains a field.
                _result = new BloomFilterData(_tmpDealId, _tmpFilePath, _tmpDealName, _tmpStatus,
                        _tmpVersion, _tmpExpiryDate, _tmpSalt, _tmpInputSize, _tmpSizeInBytes,
                        _tmpDateCreated, _tmpAccuracy, _tmpCreator);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeded or threw, so the cursor never stays open and the
            // query goes back to the pool.
            cursor.close();
            query.release();
        }
    }
}
