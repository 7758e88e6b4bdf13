/*
 * Deletes one viewed_buzzes row matched by its id, which is the only value bound into the prepared
 * DELETE statement.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvera.data.common.database.ViewedBuzzEntity;

public final class ViewedBuzzDeleteAdapter extends EntityDeletionOrUpdateAdapter<ViewedBuzzEntity> {
    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull ViewedBuzzEntity entity) {
        // A null id binds SQL NULL, and since = never matches NULL in SQLite, such an entity
        // deletes nothing.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `viewed_buzzes` WHERE `id` = ?";
    }

    public ViewedBuzzDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
