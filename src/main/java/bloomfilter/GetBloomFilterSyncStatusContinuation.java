/*
 * Keeps the state of the coroutine that computes whether a BloomFilterRepository needs a bloom
 * filter sync, holding a cached Boolean flag, the filter list, the repository and a syncRequired
 * flag across its suspensions.
 */
package bloomfilter;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = {177, 178, 179}, m = "getBloomFilterSyncStatus$suspendImpl")
public final class GetBloomFilterSyncStatusContinuation extends ContinuationImpl {
    public Boolean cachedFlag;
    public List filters;
    public BloomFilterRepository provider;
    public int label;

    public boolean syncRequired;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public GetBloomFilterSyncStatusContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-entry goes through the static computeSyncStatus with false and this continuation,
        // which carries the saved label and fields.
        return BloomFilterRepository.computeSyncStatus(this.filterProvider, false, this);
    }
}
