package settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.velvera.android.R

/**
 * The A/B cache timeout the debug screen picks (ABeagleCachePreference), kept by name in the default preferences
 * under `preference_key_abcache_timeout`.
 */
class CachePreferenceHolder(context: Context) {

    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val key: String = context.getString(R.string.preference_key_abcache_timeout)

    /** The stored type; a missing or unknown name reads as [CacheType.DEFAULT]. */
    val cacheType: CacheType
        get() = CacheType.entries.firstOrNull { it.name == sharedPreferences.getString(key, null) } ?: CacheType.DEFAULT

    enum class CacheType {
        DEFAULT,
    }
}
