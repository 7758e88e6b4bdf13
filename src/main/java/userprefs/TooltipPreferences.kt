package userprefs

import android.content.Context
import android.content.SharedPreferences
import com.velvera.android.detail.common.DetailPageActivity

/**
 * This class represents tooltip preference items to be persisted, kept in their own
 * SharedPreferences file.
 */
class TooltipPreferences(activity: DetailPageActivity) {
    val preferences: SharedPreferences

    init {
        // The file name is fixed, so instances from any activity share the same stored values.
        val storeName = "tooltip_preference_key"
        preferences = activity.getSharedPreferences(storeName, Context.MODE_PRIVATE)
    }
}
