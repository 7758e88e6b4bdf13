/*
 * Holds the suspended state of getBuzzById on DetailRepository so that call can resume after it
 * suspends. invokeSuspend records the delivered result, flags label and re-enters the static
 * getBuzzById with this object as its continuation.
 */
package app.detail2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c="com.velvera.data.detail.buzz.BuzzPageRepository", f="BuzzPageRepository.kt", l={191,195}, m="getBuzzById")
public final class GetBuzzByIdContinuation extends ContinuationImpl {
    public DetailRepository lastRepository;
    public final DetailRepository repository;
    public String buzzId;
    public Object result;
    public int label;

    public GetBuzzByIdContinuation(final DetailRepository repository,final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // ORing Integer.MIN_VALUE sets label's top bit and keeps its low bits; for example 1
        // becomes 0x80000001.
        result = object;label|=Integer.MIN_VALUE;
        return DetailRepository.getBuzzById(repository,null,this);
    }
}
