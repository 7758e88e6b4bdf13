package app.network3

import logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

/** Writes the HTTP log of the API clients to the app's log. */
class OkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.tag("OkHttp").d(message)
    }
}
