package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selmemex.ats.model.BloomFilterData

/** Kotlin form of BloomFilterDao.java (whose decompiled continuation parameters stay out). */
@Dao
interface BloomFilterDao {
    @Query("SELECT * FROM bloom_filter")
    suspend fun getAll(): List<BloomFilterData>

    /** Inserting a deal whose row already exists overwrites that row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bloomFilterData: BloomFilterData): Long

    @Query("DELETE FROM bloom_filter")
    suspend fun deleteAll()

    @Query("UPDATE bloom_filter SET filePath = :filePath WHERE bloom_filter.dealId = :id")
    suspend fun updateFilePath(filePath: String?, id: String)

    @Query("SELECT * FROM bloom_filter WHERE bloom_filter.dealId = :id")
    suspend fun getByDealId(id: String): BloomFilterData?

    @Query("DELETE FROM bloom_filter WHERE bloom_filter.dealId = :id")
    suspend fun deleteByDealId(id: String?)
}
