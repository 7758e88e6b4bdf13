/*
 * Stores the state of the coroutine that syncs bloom filters for a BloomFilterRepository across
 * its suspension points: the iterator being walked, the current filter data and response, the deal
 * id list and the state label. invokeSuspend resumes it through the static syncBloomFilters.
 */
package bloomfilter;

import com.selmemex.ats.model.BloomFilterData;
import com.selmemex.ats.model.BloomFilterResponse;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = {22, 24, 28, 32, 48, 55, 58, 75}, m = "downloadBloomFilters$suspendImpl")
public final class DownloadBloomFiltersContinuation extends ContinuationImpl {
    // Kept across suspensions so a loop over filters continues with the next element after
    // resuming.
    public Iterator iterator;
    public BloomFilterData bloomFilterData;
    public BloomFilterRepository provider;
    public BloomFilterResponse response;
    public List dealIds;
    public int label;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public DownloadBloomFiltersContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BloomFilterRepository.syncBloomFilters(this.filterProvider, this);
    }
}
