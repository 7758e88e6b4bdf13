package calrolin

import android.content.Context
import android.content.SharedPreferences
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService

internal class DustbusterPreferences(context: DustbusterEventIntentService) {
    /**
     * Must match the file name opened in CalrolinSession's constructor, or each opens a separate
     * store.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
            "com.velvera.dusbuster.prefs", Context.MODE_PRIVATE)
}
