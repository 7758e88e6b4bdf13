/*
 * Declares Room access to identifier_deal rows, each pairing a userId with a dealId: list all,
 * insert with replace, delete one pairing, or clear the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.selmemex.ats.model.IdentifierDeal;

import java.util.List;

@Dao
public interface IdentifierDealDao {

    @Query("SELECT * FROM identifier_deal")
    List<IdentifierDeal> getAll();

    @Insert(onConflict = 1)
    long insert(IdentifierDeal identifierDeal);

    /**
     * Both userID and dealID must match, so only that one pairing is removed.
     */
    @Query("DELETE FROM identifier_deal WHERE identifier_deal.userId = :userID AND identifier_deal.dealId = :dealID")
    void deleteByUserAndDeal(long userID, String dealID);

    @Query("DELETE FROM identifier_deal")
    void deleteAll();
}
