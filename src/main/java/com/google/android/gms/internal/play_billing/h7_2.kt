package com.google.android.gms.internal.play_billing

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData

/** Minified class of the first commit, written from its callers: [app.attribution.AttributionProvider] makes one. */
class h7_2 {
    companion object {
        /** The value [data] holds; the consent sheets read their state through it and it is never unset there. */
        @JvmStatic
        fun a(data: LiveData<*>): Any = requireNotNull(data.value)

        /** Runs [block] on the main thread (the in-app message page's bridge calls come on another thread). */
        @JvmStatic
        fun c(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
