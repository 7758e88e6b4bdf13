/*
 * Holds the suspended state of getTrendingData on DetailRepository, with category, region and
 * repository fields kept on this object. invokeSuspend saves the resumed value in result, sets
 * label's top bit and calls getTrendingData again with this object.
 */
package app.detail2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c="com.velvera.data.detail.buzz.BuzzPageRepository", f="BuzzPageRepository.kt", l={253,261}, m="getTrendingData")
public final class GetTrendingDataContinuation extends ContinuationImpl {
    public DetailRepository lastRepository;
    public final DetailRepository repository;
    public String category;
    public Object result;
    public String region;
    public int label;

    public GetTrendingDataContinuation(final DetailRepository repository,final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // The OR keeps the low bits: label 2 becomes 0x80000002.
        result = object;label|=Integer.MIN_VALUE;
        return DetailRepository.getTrendingData(repository,null,null,this);
    }
}
