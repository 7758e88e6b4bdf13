/*
 * Implements the viewed-buzz queries over the viewed_buzzes table. Reads go through readEntities,
 * which maps each cursor row to a ViewedBuzzEntity and decodes the JSON text columns sections and
 * topics with the shared converters. The one-shot methods run on the calling thread. observeAll
 * and filterExistingIds return Room flows that run their query again each time viewed_buzzes
 * changes. The insert runs the insert adapter inside a blocking transaction.
 */
package app.data.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.google.gson.Gson;
import com.velvera.data.common.database.ViewedBuzzEntity;
import com.velvera.data.common.database.ViewedDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of ViewedBuzzDao over the viewed_buzzes table of ViewedDatabase_Impl.
 * sections and topics are stored as JSON text (the insert adapter writes them with converters.gson).
 */
public final class ViewedBuzzDaoImpl implements ViewedBuzzDao {
    public final ViewedDatabase_Impl database;
    public final StringListConverter converters = new StringListConverter();
    public final ViewedBuzzInsertAdapter insertAdapter;

    public ViewedBuzzDaoImpl(@NonNull ViewedDatabase_Impl database) {
        this.database = database;
        // Gson is set before the insert adapter is built, because the adapter receives this DAO
        // and the decoding below reads converters.gson.
        converters.gson = new Gson();
        insertAdapter = new ViewedBuzzInsertAdapter(this, database);
    }

    @Override
    public ArrayList getRecent(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewed_buzzes ORDER BY timestamp DESC LIMIT ?", 1);
        // Newest first, so a limit of 5 returns at most the 5 most recently viewed rows.
        query.bindLong(1, limit);
        return readEntities(query);
    }

    @Override
    public ViewedBuzzEntity getById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewed_buzzes WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            // SQL's "id = NULL" matches no row, so a null id always yields null.
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        ArrayList<ViewedBuzzEntity> rows = readEntities(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public Flow<List<ViewedBuzzEntity>> observeAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewed_buzzes ORDER BY timestamp DESC", 0);
        // The flow reuses one acquired query for every re-run, and the callable is invoked again
        // whenever Room reports a write to viewed_buzzes.
        return CoroutinesRoom.createFlow(database, false, new String[]{"viewed_buzzes"}, new Callable<List<ViewedBuzzEntity>>() {
            @Override
            public List<ViewedBuzzEntity> call() {
                return readEntities(query);
            }
        });
    }

    @Override
    public void insert(ViewedBuzzEntity entity) {
        // Throws when called inside a coroutine-based Room transaction, which this blocking
        // transaction must not nest into.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an insert
            // that throws is rolled back.
            database.endTransaction();
        }
    }

    @Override
    public ArrayList getRecentIds(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM viewed_buzzes ORDER BY timestamp DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        try {
            return new ArrayList<>(new ViewedBuzzIdsCallable(this, query).call());
        } catch (Exception e) {
            // Any checked failure from the callable is rethrown unchecked, so the caller gets no
            // declared exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Flow filterExistingIds(ArrayList ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT id FROM viewed_buzzes WHERE id IN(");
        // One placeholder is added per id, so three ids give "IN(?,?,?)", bound in order at
        // indexes 1 to 3.
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), ids.size());
        int index = 1;
        for (Object id : ids) {
            if (id == null) {
                query.bindNull(index);
            } else {
                // Non-string ids are bound by their toString form.
                query.bindString(index, id.toString());
            }
            index++;
        }
        return CoroutinesRoom.createFlow(database, false, new String[]{"viewed_buzzes"}, new ViewedBuzzIdsCallable(this, query));
    }

    /**
     * Column indexes are looked up by name once per query, and a missing column throws before any
     * row is read. The cursor is always closed, even when mapping a row fails.
     */
    private ArrayList<ViewedBuzzEntity> readEntities(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int buzzUrl = CursorUtil.getColumnIndexOrThrow(cursor, "buzzUrl");
            int shareUrl = CursorUtil.getColumnIndexOrThrow(cursor, "shareUrl");
            int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int sections = CursorUtil.getColumnIndexOrThrow(cursor, "sections");
            int topics = CursorUtil.getColumnIndexOrThrow(cursor, "topics");
            ArrayList<ViewedBuzzEntity> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // id and timestamp are read without a null check. The other text columns become
                // null when the column is NULL. A NULL topics column stays null, while sections
                // goes through decodeList.
                rows.add(new ViewedBuzzEntity(
                        cursor.getString(id),
                        cursor.isNull(title) ? null : cursor.getString(title),
                        cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl),
                        cursor.isNull(buzzUrl) ? null : cursor.getString(buzzUrl),
                        cursor.isNull(shareUrl) ? null : cursor.getString(shareUrl),
                        cursor.getLong(timestamp),
                        cursor.isNull(category) ? null : cursor.getString(category),
                        converters.decodeList(cursor.isNull(sections) ? null : cursor.getString(sections)),
                        cursor.isNull(topics) ? null : converters.gson.<List<String>>fromJson(cursor.getString(topics), new StringListConverter.StringListTypeToken().getType())));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }
}
