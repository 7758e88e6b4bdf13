/*
 * Binds a ViewedBuzzEntity into Room's INSERT OR REPLACE for viewed_buzzes, so a row with the same
 * id is overwritten. Nullable text fields bind SQL NULL when absent, and the timestamp binds as an
 * integer. The sections and topics values are serialized to JSON text through the DAO's shared
 * converter before binding, and the dao field is used only to reach that converter.
 */
package app.data.room;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvera.data.common.database.ViewedBuzzEntity;
import com.velvera.data.common.database.ViewedDatabase_Impl;

public final class ViewedBuzzInsertAdapter extends EntityInsertionAdapter<ViewedBuzzEntity> {

    public final ViewedBuzzDaoImpl dao;

    public ViewedBuzzInsertAdapter(ViewedBuzzDaoImpl dao, ViewedDatabase_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull ViewedBuzzEntity entity) {
        // Parameter indexes 1 to 9 must match the column list in createQuery. Changing the order
        // on only one side stores values in the wrong columns without any error.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }

        if (entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTitle());
        }

        if (entity.getImageUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getImageUrl());
        }

        if (entity.getBuzzUrl() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getBuzzUrl());
        }

        if (entity.getShareUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getShareUrl());
        }

        statement.bindLong(6, entity.getTimestamp());

        if (entity.getCategory() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getCategory());
        }

        // The converter turns sections into JSON text stored as TEXT. A null result binds SQL NULL
        // instead.
        String sections = dao.converters.gson.toJson(entity.getSections());
        if (sections == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, sections);
        }

        // topics are serialized the same way as sections and bound to the last placeholder.
        String topics = dao.converters.gson.toJson(entity.getTopics());
        if (topics == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, topics);
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `viewed_buzzes` (`id`,`title`,`imageUrl`,`buzzUrl`,`shareUrl`,`timestamp`,`category`,`sections`,`topics`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
