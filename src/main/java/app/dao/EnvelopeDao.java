/*
 * Declares the envelope table's operations through Room annotations: a full delete, a delete by
 * id, a replacing insert, a one-row read and an update matched by primary key.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selmemex.ats.model.EnvelopeData;


@Dao
public interface EnvelopeDao {
    @Query("DELETE FROM envelope")
    void deleteAll();

    @Query("DELETE FROM envelope WHERE envelope.id = :id")
    void deleteById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(EnvelopeData envelopeData);

    /**
     * The query has no ORDER BY, so it does not fix which row LIMIT 1 returns.
     */
    @Query("SELECT * FROM envelope LIMIT 1")
    EnvelopeData getFirst();

    @Update
    void update(EnvelopeData envelopeData);
}
