/*
 * Declares Room queries over viewed_buzzes. It can fetch recent rows or ids with the newest
 * timestamp first, look up a row by id, and observe the whole table as a Flow. It can also report
 * which of a given list of ids are already stored.
 */
package app.data.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velvera.data.common.database.ViewedBuzzEntity;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ViewedBuzzDao {
    @Query("SELECT * FROM viewed_buzzes ORDER BY timestamp DESC LIMIT :limit")
    ArrayList getRecent(int limit);

    /**
     * Room returns null when no row has the id.
     */
    @Query("SELECT * FROM viewed_buzzes WHERE id = :id LIMIT 1")
    ViewedBuzzEntity getById(String id);

    @Query("SELECT * FROM viewed_buzzes ORDER BY timestamp DESC")
    kotlinx.coroutines.flow.Flow<List<ViewedBuzzEntity>> observeAll();

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ViewedBuzzEntity entity);

    @Query("SELECT id FROM viewed_buzzes ORDER BY timestamp DESC LIMIT :limit")
    ArrayList getRecentIds(int limit);

    @Query("SELECT id FROM viewed_buzzes WHERE id IN(:ids)")
    kotlinx.coroutines.flow.Flow filterExistingIds(ArrayList ids);
}
