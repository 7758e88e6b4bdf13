package userprefs

import android.content.Context
import com.velvera.android.BuzzFeedApplication
import com.velvera.data.common.R
import com.google.ads.interactivemedia.v3.impl.y_2

class UserProfilePreferences(
    context: BuzzFeedApplication
) {
    /**
     * The file name comes from a string resource, so changing it loses saved profiles.
     */
    val prefs = context.getSharedPreferences(
        context.getString(R.string.preference_key_user_profile),
        Context.MODE_PRIVATE
    )
    val gson = y_2.c(GsonFactory)
}
