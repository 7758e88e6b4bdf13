/*
 * Binds one BloomFilterData into an INSERT OR REPLACE that covers all twelve bloom_filter columns,
 * so Room can insert entities through one prepared statement. createQuery supplies the SQL. bind
 * fills its twelve placeholders for each entity, in the same column order as the SQL.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.BloomFilterData;

public final class BloomFilterInsertAdapter extends EntityInsertionAdapter<BloomFilterData> {
    public BloomFilterInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The placeholder positions here must match the index bind uses for each field. Reordering
        // one without the other stores values in the wrong columns. OR REPLACE removes a
        // conflicting row before the new one is inserted.
        return "INSERT OR REPLACE INTO `bloom_filter` (`dealId`,`filePath`,`dealName`,`status`,`version`,`expiryDate`,`salt`,`inputSize`,`sizeInBytes`,`dateCreated`,`accuracy`,`creator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, BloomFilterData value) {
        // Each nullable field is bound as SQL NULL when absent, because bindString and bindLong
        // take non-null values. Indexes run from 1 to 12 in the column order of createQuery.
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
            // version and inputSize are Integer values widened to long, because
            // SupportSQLiteStatement offers only bindLong for integers.
            statement.bindLong(5, (long)value.getVersion());
        }

        if (value.getExpiryDate() == null) {
            statement.bindNull(6);
        } else {
            // expiryDate, sizeInBytes and dateCreated are bound as 64-bit integers and are read
            // back with getLong by the query callables.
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
            // accuracy is the only floating-point column, so it alone uses bindDouble.
            statement.bindDouble(11, value.getAccuracy());
        }

        if (value.getCreator() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getCreator());
        }
    }
}
