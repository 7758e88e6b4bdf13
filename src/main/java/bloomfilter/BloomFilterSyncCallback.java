/*
 * Adapts a deal download's completion into an OnBloomFilterDownloadedJob, carrying along the
 * repository, the filter response and the deal id list given at construction.
 */
package bloomfilter;

import com.selmemex.ats.model.BloomFilterResponse;

import java.util.List;


public final class BloomFilterSyncCallback implements DealCallback {
    public final BloomFilterRepository filterProvider;
    public final BloomFilterResponse bloomFilterResponse;
    public final List dealIds;

    public BloomFilterSyncCallback(BloomFilterRepository bloomFilterProvider, BloomFilterResponse bloomFilterResponse, List list) {
        this.filterProvider = bloomFilterProvider;
        this.bloomFilterResponse = bloomFilterResponse;
        this.dealIds = list;
    }

    @Override
    public final void onComplete(String result, boolean success) {
        // A missing response gives the job a null deal id; the result text and success flag pass
        // through unchanged.
        new OnBloomFilterDownloadedJob(success, this.filterProvider, this.bloomFilterResponse != null ? this.bloomFilterResponse.getDealId() : null, result, this.dealIds).launch();
    }
}
