package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.ats.helper.DeleteAllContinuation;
import bloomfilter.UpdateCachedDealsContinuation;
import identifierdeal.GetAllContinuation;
import identifierdeal.InsertContinuation;

import com.selmemex.ats.model.IdentifierDeal;

/**
 * Each row links a userId to a dealId.
 */
@Dao
public interface IdentifierDealDao {

    @Query("SELECT * FROM identifier_deal")
    Object getAll(GetAllContinuation continuation);

    /**
     * Strategy 1 is REPLACE: inserting a link that already exists overwrites it instead of
     * failing.
     */
    @Insert(onConflict = 1)
    Object insert(IdentifierDeal identifierDeal, InsertContinuation continuation);

    /**
     * Both conditions must hold, so only this one user and deal link is removed. The user's other
     * deals stay.
     */
    @Query("DELETE FROM identifier_deal WHERE identifier_deal.userId = :userID AND identifier_deal.dealId = :dealID")
    Object deleteByUserAndDeal(long userID, String dealID, UpdateCachedDealsContinuation continuation);

    /**
     * Removes every link, whichever user or deal it belongs to.
     */
    @Query("DELETE FROM identifier_deal")
    Object deleteAll(DeleteAllContinuation continuation);
}
