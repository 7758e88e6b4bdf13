package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selmemex.ats.model.EnvelopeData

/** Kotlin form of EnvelopeDao.java (whose decompiled continuation parameters stay out). */
@Dao
interface EnvelopeDao {
    @Query("DELETE FROM envelope")
    suspend fun deleteAll()

    @Query("DELETE FROM envelope WHERE envelope.id = :id")
    suspend fun deleteById(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(envelopeData: EnvelopeData): Long

    @Query("SELECT * FROM envelope LIMIT 1")
    suspend fun getFirst(): EnvelopeData?

    @Update
    suspend fun update(envelopeData: EnvelopeData)
}
