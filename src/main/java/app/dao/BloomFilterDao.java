package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import ap.d_2;
import app.ats.helper.DeleteAllContinuation;
import bloomfilter.DownloadBloomFiltersContinuation;
import bloomfilter.OnBloomFilterDownloadedJob;
import bloomfilter.UpdateCachedDealsContinuation;

import com.selmemex.ats.model.BloomFilterData;

@Dao
public interface BloomFilterDao {

    @Query("SELECT * FROM bloom_filter")
    Object getAll(d_2 continuation);

    /**
     * Strategy 1 is REPLACE in Room: inserting a deal whose row already exists overwrites that
     * row.
     */
    @Insert(onConflict = 1)
    Object insert(BloomFilterData bloomFilterData, DownloadBloomFiltersContinuation continuation);

    @Query("DELETE FROM bloom_filter")
    Object deleteAll(DeleteAllContinuation continuation);

    /**
     * No row changes when no deal has this id.
     */
    @Query("UPDATE bloom_filter SET filePath = :filePath WHERE bloom_filter.dealId = :id")
    Object updateFilePath(String filePath, String id, OnBloomFilterDownloadedJob continuation);

    @Query("SELECT * FROM bloom_filter WHERE bloom_filter.dealId = :id")
    Object getByDealId(String id, UpdateCachedDealsContinuation continuation);

    /**
     * Only rows whose dealId equals id are removed; a null id compares as NULL and matches
     * nothing.
     */
    @Query("DELETE FROM bloom_filter WHERE bloom_filter.dealId = :id")
    Object deleteByDealId(String id, d_2 continuation);
}
