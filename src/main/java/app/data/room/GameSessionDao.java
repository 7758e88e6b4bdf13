package app.data.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import games2.b_2;

@Dao
public interface GameSessionDao {
    /**
     * REPLACE means a second session for the same puzzleId overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(GameSessionEntity gameSessionEntity, b_2 continuation);
}
