/*
 * Saves the state of the coroutine that updates cached deals on a BloomFilterRepository, with deal
 * ids, filters and deals held as untyped objects, and resumes it through the static
 * filterIdentifiers.
 */
package bloomfilter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = {226, 237, 244}, m = "updateCachedDeals")
public final class UpdateCachedDealsContinuation extends ContinuationImpl {
    public Object dealIds;
    public Object filters;
    public BloomFilterRepository provider;
    public int label;
    public Object deals;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public UpdateCachedDealsContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Called with this continuation so the resumed call shares the saved fields and label.
        return BloomFilterRepository.filterIdentifiers(this.filterProvider, null, null, null, this);
    }
}
