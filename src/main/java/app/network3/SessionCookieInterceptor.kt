/*
 * Uses substrings of each request's URL to pick which session headers to add, reading the session
 * from a SecureUserStorage that is opened anew for each request. Signed-in API paths get the
 * cookies saved under PREF_COOKIES by SetCookieInterceptor, plus the session id as an _xsrf cookie
 * and header. The sign-in path gets a newly generated token, and the admin and play-sync paths get
 * the session's xbfSession. Any other URL goes on unchanged.
 */
package app.network3

import android.app.Application
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import userprefs.SecureUserStorage
import java.io.IOException
import java.security.SecureRandom
import java.util.HashSet

/**
 * Adds the `cookie` header that includes the user's session and XSRF tokens.
 */
class SessionCookieInterceptor(
    private val application: Application,
    private val vaultPassword: String
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val url = originalRequest.url.toString()
    val secureUserStorage = SecureUserStorage(application, vaultPassword)

    // Branches are tested top to bottom, so a URL that matches several substrings takes only the
    // first matching branch.
    val response: Request = when {
      url.contains("/comments-api/v1") ||
          url.contains("/v1/user/") ||
          url.contains("/product-api/v1/wishlist") ||
          url.contains("/user-profile") ||
          url.contains("/quiz-hub-api/v1") ||
          url.contains("/settings/imageupload") -> {
        val session = secureUserStorage.session
        val pref = PreferenceManager.getDefaultSharedPreferences(application)
        val cookies = pref.getStringSet(
            PREF_COOKIES, HashSet<String>()
        ) as HashSet<String>

        // Stored cookies each end in ';', so joining them gives, for example, "a=1;b=2;", and the
        // check below adds no separator, giving "a=1;b=2;_xsrf=ID". With no stored cookies the
        // header is just "_xsrf=ID". Set order is not defined, so cookie order can vary.
        val cookieBuilder = StringBuilder()
        for (cookie in cookies) {
          cookieBuilder.append(cookie)
        }

        if (cookieBuilder.isNotEmpty() && cookieBuilder[cookieBuilder.length - 1] != ';') {
          cookieBuilder.append("; ")
        }

        cookieBuilder.append("_xsrf=").append(session.sessionId)
        val builder = originalRequest.newBuilder().apply {
          addHeader("cookie", cookieBuilder.toString())
          addHeader("x-xsrf", session.sessionId)

          if (url.contains("/user-profile") || url.contains("/settings/imageupload")) {
            addHeader("x-xsrftoken", session.sessionId)
          }
        }
        builder.build()
      }

      url.contains("/auth/app/user/signin") -> {
        val cookiePrefix = "_xsrf="
        val random = SecureRandom()
        // The builder's capacity of 16 sets the loop count, so the token is 16 characters, each
        // drawn by SecureRandom. The same value goes into both the _xsrf cookie and the
        // x-xsrftoken header and is not stored.
        val sb = StringBuilder(16)
        // Characters the token is drawn from
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()"
        for (i in 0 until sb.capacity()) {
          val index = random.nextInt(chars.length)
          sb.append(chars[index])
        }
        val builder = originalRequest.newBuilder()
        val XFBToken = sb.toString()
        val txtplain = cookiePrefix + XFBToken
        builder.addHeader("cookie", txtplain)
        builder.addHeader("x-xsrftoken", XFBToken)
        builder.build()
      }

      url.contains("/mediasite/_admin_user") -> {
        val session = secureUserStorage.session.xbfSession
        // add the session header for admin requests
        if (session.length > 0) {
          val cookie = "X-BFAuth-Session"
          originalRequest.newBuilder()
              .addHeader(cookie, session).build()
        } else {
          originalRequest
        }
      }

      url.contains("/v1/google-play-sync") -> {
        val builder = originalRequest.newBuilder()
        val session = secureUserStorage.session
        val xsrfToken = secureUserStorage.session.sessionId
        val cookie = "bfauth_session=" + session.xbfSession + ";_xsrf=" + xsrfToken
        builder.addHeader("cookie", cookie)
        builder.addHeader("x-xsrf", xsrfToken)
        builder.build()
      }

      else -> originalRequest
    }
    return chain.proceed(response)
  }

  companion object {

    private const val PREF_COOKIES = "PREF_COOKIES"
  }
}
