/*
 * Adds an HTTP Basic Authorization header only when the owning ApiClients' environment has the
 * staging base URL. It reads the username and password from the debug_auth preferences on every
 * request; in any other case the request passes unchanged.
 */
package app.network3

import android.app.Application
import android.content.Context
import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BasicAuthInterceptor(
    private val owner: ApiClients,
    private val application: Application
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()
    val builder = original.newBuilder()

    // Check staging for HTTP Basic Auth
    if (owner.environment.baseUrl == "https://stage.mediasite.example") {
      val preferences = application.getSharedPreferences("debug_auth", Context.MODE_PRIVATE)
      val username = preferences.getString("username", "") ?: ""
      val password = preferences.getString("password", "") ?: ""
      // If either value is empty, no header is added. NO_WRAP keeps the Base64 on one line; for
      // example, "user:pass" becomes "Basic dXNlcjpwYXNz".
      if (username.isNotEmpty() && password.isNotEmpty()) {
        val credentials = "$username:$password"
        val auth = Base64.encodeToString(
            credentials.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        builder.addHeader(
            "Authorization", "Basic $auth"
        )
      }
    }

    return chain.proceed(builder.build())
  }
}
