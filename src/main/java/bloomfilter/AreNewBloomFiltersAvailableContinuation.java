/*
 * Carries the paused state of the coroutine that checks a BloomFilterRepository for newer deal
 * versions, and resumes it by calling the static compareDealVersions with itself.
 */
package bloomfilter;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = 193, m = "areNewBloomFiltersAvailable$suspendImpl")
public final class AreNewBloomFiltersAvailableContinuation extends ContinuationImpl {
    public List<String> dealIds;

    public int label;

    public Object result;

    public final BloomFilterRepository provider;

    public AreNewBloomFiltersAvailableContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.provider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this object as resumed while the low bits keep the state
        // number.
        this.label |= Integer.MIN_VALUE;
        return BloomFilterRepository.compareDealVersions(this.provider, null, this);
    }
}
