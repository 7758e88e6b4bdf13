/*
 * Tracks the suspended call that collects valid deal ids from a BloomFilterRepository; it saves
 * only the state label and the result, and resumes by passing itself to the static
 * collectValidDealIds.
 */
package bloomfilter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = 124, m = "getActiveDealIds$suspendImpl")
public final class GetActiveDealIdsContinuation extends ContinuationImpl {
    public int label;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public GetActiveDealIdsContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resume; low bits keep the state.
        this.label |= Integer.MIN_VALUE;
        return BloomFilterRepository.collectValidDealIds(this.filterProvider, this);
    }
}
