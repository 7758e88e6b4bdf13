/*
 * Binds an IdentifierDeal into an INSERT OR REPLACE on identifier_deal. This gives Room one
 * prepared statement that it reuses for each inserted pairing.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.ats.model.IdentifierDeal;

public final class IdentifierDealInsertAdapter extends EntityInsertionAdapter<IdentifierDeal> {
    public IdentifierDealInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `identifier_deal` (`userId`,`dealId`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, IdentifierDeal value) {
        // userId is bound without a null check. dealId may be null, in which case it becomes SQL
        // NULL.
        statement.bindLong(1, value.getUserId());

        if (value.getDealId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getDealId());
        }
    }
}
