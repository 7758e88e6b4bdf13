/*
 * Turns a Retrofit response with no body, or with a status outside 200–299, into an HttpException.
 */
package app.network3

import app.http.HttpException
import retrofit2.Response

@Throws(HttpException::class)
fun requireBody(response: Response<*>) {
  if (response.body() == null) {
    throw HttpException(response, "response body null")
  }
}

fun <T> Response<T>.requireSuccessful() {
  if (!raw().isSuccessful) throw HttpException(this, null)
}
