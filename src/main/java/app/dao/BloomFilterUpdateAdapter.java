/*
 * Binds one BloomFilterData into an UPDATE that rewrites every bloom_filter column of the row
 * whose dealId matches the entity's own. Placeholders 1 to 12 carry the new values in column
 * order. Placeholder 13 carries the key for the WHERE clause.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.BloomFilterData;

public final class BloomFilterUpdateAdapter extends EntityDeletionOrUpdateAdapter<BloomFilterData> {
    public BloomFilterUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes. dealId
        // is both set and matched from the same getter, so the key of the matched row never
        // changes here.
        return "UPDATE OR ABORT `bloom_filter` SET `dealId` = ?,`filePath` = ?,`dealName` = ?,`status` = ?,`version` = ?,`expiryDate` = ?,`salt` = ?,`inputSize` = ?,`sizeInBytes` = ?,`dateCreated` = ?,`accuracy` = ?,`creator` = ? WHERE `dealId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, BloomFilterData value) {
        // Indexes 1 to 12 mirror the insert adapter's binding field for field. When a column is
        // added, keep the two adapters and both SQL strings in step.
        if (value.getDealId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getDealId());
        }

        if (value.getFilePath() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getFilePath());
        }

        if (value.getDealName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getDealName());
        }

        if (value.getStatus() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getStatus());
        }

        if (value.getVersion() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, (long)value.getVersion());
        }

        if (value.getExpiryDate() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, value.getExpiryDate());
        }

        if (value.getSalt() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getSalt());
        }

        if (value.getInputSize() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, (long)value.getInputSize());
        }

        if (value.getSizeInBytes() == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, value.getSizeInBytes());
        }

        if (value.getDateCreated() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, value.getDateCreated());
        }

        if (value.getAccuracy() == null) {
            statement.bindNull(11);
        } else {
            statement.bindDouble(11, value.getAccuracy());
        }

        if (value.getCreator() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getCreator());
        }

        // The thirteenth placeholder repeats dealId for the WHERE clause. If dealId is null, NULL
        // is bound, and dealId = NULL is never true in SQL, so no row is updated.
        if (value.getDealId() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getDealId());
        }
    }
}
