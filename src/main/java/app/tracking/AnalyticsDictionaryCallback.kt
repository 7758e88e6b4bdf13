package app.tracking

import android.content.SharedPreferences
import com.google.android.gms.internal.cast.p0_2

/**
 * Receives the Cast analytics dictionaries that [CastAnalyticsCallback] asks for when session
 * analytics are on. Stand-in side of the Cast SDK (not served here): the dictionaries are the
 * SDK's own data, so nothing is kept.
 */
class AnalyticsDictionaryCallback(
    val callback: ActivityCallbacksAdapter,
    val logger: p0_2,
    val preferences: SharedPreferences,
) : cg.f {
    override fun onSuccess(result: Any?) = Unit
}
