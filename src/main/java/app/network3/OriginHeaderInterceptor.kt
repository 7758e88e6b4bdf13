package app.network3

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Adds an `Origin` header, built from the request's scheme and host, to image store requests.
 */
class OriginHeaderInterceptor : Interceptor {

  /**
   * Adds the Origin header to the HttpRequest.
   */
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()
    return if (original.url.toString().contains("/store-an-image")) {
      val newRequest = chain.request().newBuilder().apply {
        addHeader("Origin", "${original.url.scheme}://${original.url.host}")
      }.build()
      chain.proceed(newRequest)
    } else {
      chain.proceed(original)
    }
  }
}
