/*
 * Coroutine continuation for HttpFetcher.fetch$suspendImpl. The fetcher, url and call fields keep
 * that method's values across suspension, and invokeSuspend saves the resumed value and calls the
 * method again with this object.
 */
package fetch;

import okhttp3.Call;
import okhttp3.HttpUrl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coil.fetch.HttpFetcher", f="HttpFetcher.kt", l=125, m="fetch$suspendImpl")
public final class HttpFetchContinuation extends ContinuationImpl {
    public final HttpFetcher<Object> outer;
    public int state;
    public Object result;
    public HttpFetcher fetcher;
    public HttpUrl url;
    public Call call;

    public HttpFetchContinuation(HttpFetcher outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        // 0x80000000 is the int sign bit, the same flag the other continuations set with
        // Integer.MIN_VALUE, and it marks this call as a resume.
        state |= 0x80000000;
        return HttpFetcher.fetch$suspendImpl(outer, null, null, this);
    }
}
