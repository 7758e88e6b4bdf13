/*
 * Builds IdentifierWithDeals results from a query whose rows carry userId, pairing each row's user
 * id with a list of IdentifierDeal objects. It makes two passes over one cursor. The first pass
 * creates an empty list per distinct userId in a LongSparseArray, and that array is then passed to
 * dao.g. The second pass builds one result per row from the array. The query is released when call
 * finishes.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.android.gms.internal.ads.cz;
import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.Identifier;
import com.selmemex.ats.model.IdentifierDeal;
import com.selmemex.ats.model.IdentifierWithDeals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryIdentifiersWithDealsCallable implements Callable<List<IdentifierWithDeals>> {
    public final RoomSQLiteQuery query;
    public final cz dao;

    public QueryIdentifiersWithDealsCallable(cz dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<IdentifierWithDeals> call() throws Exception {
        // Unlike the other callables, this one passes true for DBUtil's maybeCopy flag. The cursor
        // is walked twice below.
        Cursor cursor = DBUtil.query((LRAtsManagerDatabase_Impl) dao.a, query, true, null);

        try {
            // Only the userId column is looked up; no other column of the row is read.
            int _cursorIndexOfUserId1 = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            LongSparseArray<ArrayList<IdentifierDeal>> _collectionDeals = new LongSparseArray();

            // One empty list per user id; the lists are filled in a single pass before rows are built.
            while (cursor.moveToNext()) {
                long _tmpKey = cursor.getLong(_cursorIndexOfUserId1);

                // A user id that appears on several rows gets one list, and later rows with the
                // same id skip the put. For example, ids 5, 5, 9 give two keys, 5 and 9.
                if (_collectionDeals.get(_tmpKey) == null) {
                    _collectionDeals.put(_tmpKey, new ArrayList());
                }
            }

            // Rewinds to before the first row so that the second loop starts again at row 0.
            // Without the rewind, that loop would see no rows.
            cursor.moveToPosition(-1);
            dao.g(_collectionDeals);

            // There is one result per cursor row, not per distinct user. With ids 5, 5, 9 there
            // are three results, and the two results for 5 share one list object.
            ArrayList<IdentifierWithDeals> _result = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // The Identifier carries only userId. Its seven constructor values are null
                // because the query mapping reads no other column.
                Identifier _tmpIdentifier = new Identifier(null, null, null, null, null, null, null);
                _tmpIdentifier.setUserId(cursor.getLong(_cursorIndexOfUserId1));

                long _tmpKey2 = cursor.getLong(_cursorIndexOfUserId1);
                ArrayList<IdentifierDeal> _tmpDealsCollection = _collectionDeals.get(_tmpKey2);

                // A key absent from the array gets a fresh empty list, so every result has a
                // non-null deal list.
                if (_tmpDealsCollection == null) {
                    _tmpDealsCollection = new ArrayList();
                }

                _result.add(new IdentifierWithDeals(_tmpIdentifier, _tmpDealsCollection));
            }

            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
