package app.dao

import androidx.room.Dao
import androidx.room.Query

/** Kotlin form of IdentifierDao.java. */
@Dao
interface IdentifierDao {
    /** Removes every identifier row, since there is no WHERE filter. */
    @Query("DELETE FROM identifier")
    suspend fun deleteAll()
}
