/*
 * Binds an EnvelopeData into an UPDATE OR ABORT on envelope that rewrites every column of the row
 * whose id matches, for Room's update adapter.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.EnvelopeData;

public final class EnvelopeUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public EnvelopeUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        EnvelopeData envelopeData = (EnvelopeData) entity;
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
        // The id is bound twice: position 8 rewrites id with its own value and position 9 selects
        // the row, so for id 42 the statement ends "id = 42 WHERE id = 42".
        supportSQLiteStatement.bindLong(8, envelopeData.getId());
        supportSQLiteStatement.bindLong(9, envelopeData.getId());
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes. An id
        // that matches no row updates zero rows without error.
        return "UPDATE OR ABORT `envelope` SET `userId` = ?,`envelope19` = ?,`envelope24` = ?,`envelope25` = ?,`envelope26` = ?,`lastRefreshTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
    }
}
