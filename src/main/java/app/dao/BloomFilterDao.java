/*
 * Declares the Room queries over the bloom_filter table. They read all rows, read or delete one
 * row by dealId, rewrite one row's filePath, clear the table, and insert a row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.selmemex.ats.model.BloomFilterData;

import java.util.List;

@Dao
public interface BloomFilterDao {

    @Query("SELECT * FROM bloom_filter")
    List<BloomFilterData> getAll();

    /**
     * Conflict strategy 1 is Room's REPLACE, which matches the INSERT OR REPLACE used for this
     * entity. A row that clashes on a unique key is replaced, and the returned long is the
     * inserted row id.
     */
    @Insert(onConflict = 1)
    long insert(BloomFilterData bloomFilterData);

    @Query("DELETE FROM bloom_filter")
    void deleteAll();

    @Query("UPDATE bloom_filter SET filePath = :filePath WHERE bloom_filter.dealId = :id")
    void updateFilePath(String filePath, String id);

    @Query("SELECT * FROM bloom_filter WHERE bloom_filter.dealId = :id")
    BloomFilterData getByDealId(String id);

    @Query("DELETE FROM bloom_filter WHERE bloom_filter.dealId = :id")
    void deleteByDealId(String id);
}
