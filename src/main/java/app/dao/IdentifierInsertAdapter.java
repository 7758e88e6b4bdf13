/*
 * Binds an Identifier into an INSERT OR REPLACE over the eight identifier columns. Absent values
 * become SQL NULL. The three hashes, customId and type are bound as text; the two flags and userId
 * are bound as integers.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.Identifier;

public final class IdentifierInsertAdapter extends EntityInsertionAdapter<Identifier> {
    public IdentifierInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns a bound userId of 0 into SQL NULL and keeps any other value. For
        // example, binding 0 stores NULL and binding 42 stores 42.
        return "INSERT OR REPLACE INTO `identifier`"
                + " (`sha1`,`sha256`,`md5`,`customId`,`type`,`usedForRegularAts`,`usedForOnDeviceAts`,`userId`)"
                + " VALUES"
                + " (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Identifier value) {
        // Indexes 1 to 7 follow the column list in createQuery. Each nullable field becomes SQL
        // NULL when absent.
        if (value.getSha1() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getSha1());
        }

        if (value.getSha256() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getSha256());
        }

        if (value.getMd5() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getMd5());
        }

        if (value.getCustomId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getCustomId());
        }

        if (value.getType() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getType());
        }

        if (value.getUsedForRegularAts() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, (long) value.getUsedForRegularAts());
        }

        if (value.getUsedForOnDeviceAts() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, (long) value.getUsedForOnDeviceAts());
        }

        // userId is bound on every call, even when it is 0, because the nullif in the SQL handles
        // that case.
        statement.bindLong(8, value.getUserId());
    }
}
