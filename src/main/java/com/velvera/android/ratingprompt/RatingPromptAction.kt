package com.velvera.android.ratingprompt

import android.content.Context
import android.preference.PreferenceManager
import com.velvera.data.common.R

/**
 * A reader's positive action (a bookmark or wishlist item added) towards the rating prompt; moved
 * here from the minified merge a3_2 (h), which stays out of the build.
 */
object RatingPromptAction {
    @JvmStatic
    fun record(context: Context) {
      val pref = PreferenceManager.getDefaultSharedPreferences(context)
      val editPref = PreferenceManager.getDefaultSharedPreferences(context)
      // Both references come from the same default preferences. The action flag is set to true
      // only once the time flag is true and the action flag is still false. apply() writes
      // asynchronously.
      if (pref.getBoolean(context.getString(R.string.preference_key_rating_prompt_time), false)) {
        if (!editPref.getBoolean(context.getString(R.string.preference_key_rating_prompt_action), false)) {
          val editor = editPref.edit()
          editor.putBoolean(context.getString(R.string.preference_key_rating_prompt_action), true)
          editor.apply()
        }
      }
    }
}
