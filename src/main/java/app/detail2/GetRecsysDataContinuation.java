/*
 * Holds the suspended state of getRecsysData on DetailRepository so that call can resume after
 * suspending. invokeSuspend saves the incoming value, flags label and calls getRecsysData again
 * with null for its three other arguments and this object.
 */
package app.detail2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c="com.velvera.data.detail.buzz.BuzzPageRepository", f="BuzzPageRepository.kt", l={164}, m="getRecsysData")
public final class GetRecsysDataContinuation extends ContinuationImpl {

    public final DetailRepository repository;
    public String key;
    public Object result;
    public int label;

    public GetRecsysDataContinuation(final DetailRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // The OR leaves the low bits intact; label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return DetailRepository.getRecsysData(repository, null, null, null, this);
    }
}
