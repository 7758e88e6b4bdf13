package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import kotlin.coroutines.Continuation;

@Dao
public interface IdentifierDao {
    /**
     * Removes every identifier row, since there is no WHERE filter.
     */
    @Query("DELETE FROM identifier")
    Object deleteAll(Continuation continuation);
}
