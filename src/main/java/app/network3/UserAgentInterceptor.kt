/*
 * Adds a User-Agent header to each request, made of the system http.agent property, a space, and
 * "mediasite/" followed by the device info.
 */
package app.network3

import android.app.Application
import com.velvera.commonutils.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Appends the app's token to the `User-Agent` header of every request.
 */
class UserAgentInterceptor(
    private val owner: ApiClients,
    private val application: Application
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val builder = chain.request().newBuilder()

    // If http.agent is unset, orEmpty() yields "", so the value starts with a space, for example "
    // mediasite/<device info>".
    val userAgent = "mediasite/" + DeviceUtils.getDeviceInfo(application)
    return chain.proceed(
        builder.addHeader(
            "User-Agent", System.getProperty("http.agent").orEmpty() + " " + userAgent
        ).build()
    )
  }
}
