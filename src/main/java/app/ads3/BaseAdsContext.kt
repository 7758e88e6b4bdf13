package app.ads3

import android.content.Context
import android.content.SharedPreferences

open class BaseAdsContext(open val context: Context) {
    /**
     * Lazy, so the overridden context is read after subclass construction.
     */
    val appContext: Context by lazy { context }

    /** The consent screen's preferences (privacy policy accepted, its version). */
    val prefs: SharedPreferences by lazy { context.getSharedPreferences("GDPRPrivacyPolicy", Context.MODE_PRIVATE) }
}
