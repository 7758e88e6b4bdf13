/*
 * Opens a private preferences file named by a string resource and keeps a Gson that GsonFactory
 * builds on first access.
 */
package userprefs

import android.content.Context
import com.velvera.data.common.R

class UserProfilePreferences(
    context: Context
) {
    val prefs = context.getSharedPreferences(
        context.getString(R.string.preference_key_user_profile),
        Context.MODE_PRIVATE
    )
    val gson = lazy(GsonFactory)
}
