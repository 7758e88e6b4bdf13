/*
 * An interceptor that takes a chain and a coroutine continuation, plus a Provider interface that
 * supplies an ImageRequest.
 */
package intercept;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.result.ImageRequest;

public interface Interceptor2 {

    public abstract Object intercept(
        final InterceptorChain chain,
        final ContinuationImpl continuation
    );

    public interface Provider {

        public abstract ImageRequest get();

    }
}
