package app.dao

import androidx.room.Dao
import androidx.room.Query
import com.selmemex.ats.model.Identifier

/** Kotlin form of IdentifierDao.java. */
@Dao
interface IdentifierDao {
    @Query("SELECT * FROM identifier")
    suspend fun getAll(): List<Identifier>

    /** Removes every identifier row, since there is no WHERE filter. */
    @Query("DELETE FROM identifier")
    suspend fun deleteAll()
}
