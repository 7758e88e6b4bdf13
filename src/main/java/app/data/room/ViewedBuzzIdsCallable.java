/*
 * Runs a prepared Room query against the DAO's database and collects column 0 of each row as a
 * string. The list keeps row order and any null values.
 */
package app.data.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ViewedBuzzIdsCallable implements Callable<List<? extends String>> {

    public final ViewedBuzzDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ViewedBuzzIdsCallable(ViewedBuzzDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public List<? extends String> call() throws Exception {
        ArrayList list;
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is used.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

        try {
            // Sizing by getCount avoids regrowth; an empty result gives an empty list, never null.
            list = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                list.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }

        return list;
    }

    @Override
    public final void finalize() {
        // The pooled query is released only when this callable is finalized, so repeated calls can
        // reuse it.
        query.release();
    }
}
