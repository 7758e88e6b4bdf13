/*
 * OkHttp interceptor that passes each request on unchanged and returns the chain's response as it
 * is.
 */
package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ChainProceedInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
