/*
 * Acts only on the sign-in request. It proceeds with the request, collects every Set-Cookie header
 * of the response and, if there is at least one, replaces the PREF_COOKIES set in default shared
 * preferences with them. SessionCookieInterceptor later joins that set into its cookie header. A
 * response with no Set-Cookie leaves the earlier set in place.
 */
package app.network3

import android.app.Application
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.HashSet

/**
 * Stores the cookies set by the sign-in response so that later requests can send them.
 */
class SetCookieInterceptor(
    private val application: Application
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val url = originalRequest.url.toString()
    return if (url.contains("/auth/app/user/signin")) {
      val response = chain.proceed(chain.request())
      val cookies = response.headers("Set-Cookie")
      if (cookies.isNotEmpty()) {
        val pref = PreferenceManager.getDefaultSharedPreferences(application)
        // The stored set is copied before being changed, and clear() then drops all earlier
        // cookies, so only this sign-in's cookies remain.
        val cookieSet =
          HashSet<String>(pref.getStringSet(PREF_COOKIES, HashSet<String>()) ?: HashSet<String>())
        cookieSet.clear()
        for (cookie in cookies) {
          // Ensure the cookie ends with a semi-colon
          val cookieString =
            if (cookie[cookie.length - 1] != ';') "$cookie;" else cookie
          cookieSet.add(cookieString)
        }
        val editor = PreferenceManager
            .getDefaultSharedPreferences(application).edit()
        editor.putStringSet(PREF_COOKIES, cookieSet).apply()
        editor.commit()
      }
      response
    } else {
      chain.proceed(originalRequest)
    }
  }

  companion object {

    private const val PREF_COOKIES = "PREF_COOKIES"
  }
}
