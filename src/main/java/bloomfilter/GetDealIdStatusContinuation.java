/*
 * Saves the coroutine state for computing a deal id status on a BloomFilterRepository: an untyped
 * status value, a dealEnabled flag, the label and the last result.
 */
package bloomfilter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = {113, 114}, m = "getDealIDStatus$suspendImpl")
public final class GetDealIdStatusContinuation extends ContinuationImpl {
    public Object status;
    public boolean dealEnabled;
    public int label;
    public Object result;

    public final BloomFilterRepository filterProvider;

    public GetDealIdStatusContinuation(BloomFilterRepository bloomFilterRepository, ContinuationImpl continuation) {
        super(continuation);
        this.filterProvider = bloomFilterRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resuming calls the static computeDealIdStatus with false and this object instead of a
        // new continuation.
        return BloomFilterRepository.computeDealIdStatus(this.filterProvider, false, this);
    }
}
