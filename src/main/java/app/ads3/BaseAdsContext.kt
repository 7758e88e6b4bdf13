package app.ads3

import android.content.Context

open class BaseAdsContext(open val context: Context) {
    /**
     * Lazy, so the overridden context is read after subclass construction.
     */
    val appContext: Context by lazy { context }
}
