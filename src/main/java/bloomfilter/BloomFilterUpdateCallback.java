/*
 * Turns the completion of a deal download into a launched OnBloomFilterDownloadedJob, built from
 * the repository, filter response and deal id list fixed at construction.
 */
package bloomfilter;

import com.selmemex.ats.model.BloomFilterResponse;

import java.util.List;


public final class BloomFilterUpdateCallback implements DealCallback {
    public final BloomFilterRepository filterProvider;
    public final BloomFilterResponse bloomFilterResponse;
    public final List dealIds;

    public BloomFilterUpdateCallback(BloomFilterRepository bloomFilterProvider, BloomFilterResponse bloomFilterResponse, List list) {
        this.filterProvider = bloomFilterProvider;
        this.bloomFilterResponse = bloomFilterResponse;
        this.dealIds = list;
    }

    @Override
    public final void onComplete(String result, boolean success) {
        // With no response the job receives a null deal id, otherwise the response's own id; every
        // completion, failed or not, launches a job.
        new OnBloomFilterDownloadedJob(success, this.filterProvider, this.bloomFilterResponse != null ? this.bloomFilterResponse.getDealId() : null, result, this.dealIds).launch();
    }
}
