package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.selmemex.ats.model.IdentifierDeal

/** Kotlin form of IdentifierDealDao.java (whose decompiled continuation parameters stay out). */
@Dao
interface IdentifierDealDao {
    @Query("SELECT * FROM identifier_deal")
    suspend fun getAll(): List<IdentifierDeal>

    @Insert(onConflict = 1)
    suspend fun insert(identifierDeal: IdentifierDeal): Long

    @Query("DELETE FROM identifier_deal WHERE identifier_deal.userId = :userID AND identifier_deal.dealId = :dealID")
    suspend fun deleteByUserAndDeal(userID: Long, dealID: String)

    @Query("DELETE FROM identifier_deal")
    suspend fun deleteAll()
}
