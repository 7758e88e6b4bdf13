/*
 * Holds the state label, result and saved provider of the BloomFilterDownloader call that fetches
 * active deals, so that after a suspension invokeSuspend can re-enter fetchActiveDeals with this
 * same object.
 */
package bloomfilter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterNetworkProvider", f = "BloomFilterNetworkProvider.kt", l = 36, m = "getActiveBloomFiltersData")
public final class GetActiveBloomFiltersContinuation extends ContinuationImpl {
    public BloomFilterDownloader provider;

    public int label;

    public Object result;

    public final BloomFilterDownloader downloader;

    public GetActiveBloomFiltersContinuation(BloomFilterDownloader bloomFilterNetworkProvider, ContinuationImpl cont) {
        super(cont);
        downloader = bloomFilterNetworkProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label tells a resume apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.downloader.fetchActiveDeals(this);
    }
}
