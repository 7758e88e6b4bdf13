/*
 * Carries the suspended state of the repository's getStoredDealIds call, keeping an ArrayList of
 * deal ids, the state label and the last result between suspensions.
 */
package bloomfilter;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = 146, m = "getDealIDsFromCachedBloomFilters")
public final class GetDealIdsFromCachedBloomFiltersContinuation extends ContinuationImpl {
    public ArrayList dealIds;

    public int label;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public GetDealIdsFromCachedBloomFiltersContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark a resume before re-entering getStoredDealIds.
        this.label |= Integer.MIN_VALUE;
        return this.filterProvider.getStoredDealIds(this);
    }
}
