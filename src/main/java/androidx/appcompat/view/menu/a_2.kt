package androidx.appcompat.view.menu

import logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

/** Writes the HTTP log of the API clients to the app's log (reached under this minified name). */
class a_2 : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.tag("OkHttp").d(message)
    }
}
