/*
 * Holds the suspended state of observeMembershipAndInvalidateCache on DetailRepository so it can
 * resume after suspending. invokeSuspend records the incoming value, sets label's top bit and
 * calls that method again with the same repository and this continuation.
 */
package app.detail2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c="com.velvera.data.detail.buzz.BuzzPageRepository", f="BuzzPageRepository.kt", l={276}, m="observeMembershipAndInvalidateCache")
public final class ObserveMembershipContinuation extends ContinuationImpl {
    public final DetailRepository repository;
    public Object result;
    public int label;

    public ObserveMembershipContinuation(final DetailRepository repository,final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // Only the top bit changes, so label 1 becomes 0x80000001 and stays distinguishable from
        // 1.
        result = object;label|=Integer.MIN_VALUE;
        return DetailRepository.observeMembershipAndInvalidateCache(repository,this);
    }
}
