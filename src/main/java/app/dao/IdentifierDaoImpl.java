/*
 * Implements the identifier DAO on top of the generated database class: it holds the shared delete
 * statements and builds Identifier objects from query rows. deleteAll passes a
 * DeleteAllIdentifiersCallable to runInTransaction, and that callable reads database and
 * deleteAllStatement back through this object's public fields. getAll runs a blocking SELECT and
 * maps each row by column name.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;
import com.selmemex.ats.model.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes deleteAll and getAll, which run on the calling thread.
 */
public final class IdentifierDaoImpl implements IdentifierDao {
    /**
     * Public because the callables open transactions and run statements through it.
     */
    public final LRAtsManagerDatabase_Impl database;
    /**
     * Created once per DAO in the constructor. The callables acquire and release these statements;
     * this class never executes them itself.
     */
    public final DeleteIdentifierBySha1Statement deleteBySha1Statement;
    public final DeleteAllIdentifiersStatement deleteAllStatement;

    public IdentifierDaoImpl(LRAtsManagerDatabase_Impl database) {
        this.database = database;

        // Constructed but not retained.
        new IdentifierInsertAdapter(database);

        this.deleteBySha1Statement = new DeleteIdentifierBySha1Statement(database);

        this.deleteAllStatement = new DeleteAllIdentifiersStatement(database);
    }

    @Override
    public void deleteAll() {
        // runInTransaction runs the callable inside a transaction. The callable's own begin and end
        // then nest inside that one.
        database.runInTransaction(new DeleteAllIdentifiersCallable(this));
    }

    @Override
    public List<Identifier> getAll() {
        // The query takes zero bind arguments. It comes from Room's pool and must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM identifier", 0);
        // Room throws here when the current thread is inside a transaction started by a suspending
        // function, because this blocking read would not take part in that transaction.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means there is no
        // cancellation signal. The cursor stays open until the finally block.
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            // Columns are looked up by name once, so the loop does not depend on the table's
            // column order. A missing column throws before any row is read.
            int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(cursor, "sha1");
            int _cursorIndexOfSha256 = CursorUtil.getColumnIndexOrThrow(cursor, "sha256");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int _cursorIndexOfCustomId = CursorUtil.getColumnIndexOrThrow(cursor, "customId");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfUsedForRegularAts = CursorUtil.getColumnIndexOrThrow(cursor, "usedForRegularAts");
            int _cursorIndexOfUsedForOnDeviceAts = CursorUtil.getColumnIndexOrThrow(cursor, "usedForOnDeviceAts");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");

            // The list is sized from the row count. An empty table gives an empty list, not null.
            List<Identifier> _result = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // The flags are stored as integers: SQL NULL stays null, 0 reads as false and any
                // other value as true.
                Boolean _tmpUsedForRegularAts = cursor.isNull(_cursorIndexOfUsedForRegularAts)
                        ? null : cursor.getInt(_cursorIndexOfUsedForRegularAts) != 0;
                Boolean _tmpUsedForOnDeviceAts = cursor.isNull(_cursorIndexOfUsedForOnDeviceAts)
                        ? null : cursor.getInt(_cursorIndexOfUsedForOnDeviceAts) != 0;

                Identifier _item = new Identifier(cursor.getString(_cursorIndexOfSha1),
                        cursor.getString(_cursorIndexOfSha256), cursor.getString(_cursorIndexOfMd5),
                        cursor.getString(_cursorIndexOfCustomId), cursor.getString(_cursorIndexOfType),
                        _tmpUsedForRegularAts, _tmpUsedForOnDeviceAts);
                // userId is set after construction because the constructor does not take it.
                _item.userId = cursor.getLong(_cursorIndexOfUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even when a lookup or a read
            // throws.
            cursor.close();
            query.release();
        }
    }
}
