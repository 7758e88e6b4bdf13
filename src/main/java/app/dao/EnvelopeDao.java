package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selmemex.ats.model.EnvelopeData;

import helper.SessionLogger;

import kotlin.coroutines.Continuation;

@Dao
public interface EnvelopeDao {
    @Query("DELETE FROM envelope")
    Object deleteAll(SessionLogger sessionLogger);

    @Query("DELETE FROM envelope WHERE envelope.id = :id")
    Object deleteById(long id, Continuation continuation);

    /**
     * REPLACE deletes a row whose primary key conflicts, then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(EnvelopeData envelopeData, Continuation continuation);

    /**
     * Without ORDER BY, which row comes first is unspecified when several exist.
     */
    @Query("SELECT * FROM envelope LIMIT 1")
    Object getFirst(Continuation continuation);

    /**
     * Matches by primary key, so nothing changes when no row matches.
     */
    @Update
    Object update(EnvelopeData envelopeData, Continuation continuation);
}
