package com.velvera.android.data.preferences

import android.content.Context
import androidx.preference.PreferenceManager
import com.velvera.android.R

/**
 * The user's push-notification switch of the settings screen; on until the user turns it off.
 */
class PushSettings(private val context: Context) {
    fun isPushNotificationsEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.preference_key_push_notifications), true)
}
