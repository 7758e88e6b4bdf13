/*
 * Maps an EnvelopeData onto the eight placeholders of an INSERT OR REPLACE into envelope, for
 * Room's insertion adapter to execute.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.EnvelopeData;

public final class EnvelopeInsertionAdapter extends EntityInsertionAdapter {
    public EnvelopeInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        EnvelopeData envelopeData = (EnvelopeData) entity;
        // Each nullable field is bound as SQL NULL when absent. Boxed Longs are unboxed only after
        // the null check, which avoids a NullPointerException.
        if (envelopeData.getUserId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, envelopeData.getUserId().longValue());
        }
        if (envelopeData.getEnvelope19() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, envelopeData.getEnvelope19());
        }
        if (envelopeData.getEnvelope24() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, envelopeData.getEnvelope24());
        }
        if (envelopeData.getEnvelope25() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, envelopeData.getEnvelope25());
        }
        if (envelopeData.getEnvelope26() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, envelopeData.getEnvelope26());
        }
        if (envelopeData.getLastRefreshTime() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, envelopeData.getLastRefreshTime().longValue());
        }
        if (envelopeData.getCreatedAt() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, envelopeData.getCreatedAt().longValue());
        }
        // The id is a primitive long with no null case; it feeds the nullif(?, 0) in the query.
        supportSQLiteStatement.bindLong(8, envelopeData.getId());
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 supplies no key,
        // while an id of 42 is inserted as 42. OR REPLACE replaces a row that already holds that
        // key instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `envelope` (`userId`,`envelope19`,`envelope24`,`envelope25`,`envelope26`,`lastRefreshTime`,`createdAt`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }
}
