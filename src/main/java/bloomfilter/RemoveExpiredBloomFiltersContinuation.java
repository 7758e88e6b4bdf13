/*
 * Preserves the state of the repository's removeExpiredFilters coroutine across suspensions: an
 * iterator over filter data, the current BloomFilterData, a long expiry time, the repository and
 * the label. invokeSuspend resumes the work by passing itself to removeExpiredFilters.
 */
package bloomfilter;

import com.selmemex.ats.model.BloomFilterData;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterProvider", f = "BloomFilterProvider.kt", l = {98, 102}, m = "removeExpiredBloomFilters")
public final class RemoveExpiredBloomFiltersContinuation extends ContinuationImpl {
    // Saving the iterator lets the walk pick up at the next element after a resume.
    public Iterator iterator;
    public BloomFilterData filterData;

    public long expiryTime;

    public BloomFilterRepository provider;

    public int label;

    public Object result;

    public final BloomFilterRepository filterProvider;

    public RemoveExpiredBloomFiltersContinuation(BloomFilterRepository dualProvider, ContinuationImpl cont) {
        super(cont);
        this.filterProvider = dualProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.filterProvider.removeExpiredFilters(this);
    }
}
