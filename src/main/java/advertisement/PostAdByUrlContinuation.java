/*
 * Lets BannerAdLoader.fetchAdInfo resume after it suspends: invokeSuspend stores the resumed value
 * and re-enters fetchAdInfo with this object, which holds its label and result.
 */
package advertisement;

// Continuation state for the suspending fetchAdInfo call.
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.velvera.advertisement.AdRepository", f = "AdRepository.kt", l = {534}, m = "getPostAdByUrl")
public final class PostAdByUrlContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final BannerAdLoader repository;

    public PostAdByUrlContinuation(BannerAdLoader bannerAdLoader, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.repository = bannerAdLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // This is Kotlin's resume flag: the sign bit marks the call as a resume, and the low bits
        // keep the step label.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchAdInfo(null, this);
    }
}
