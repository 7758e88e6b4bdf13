// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The consent SDK's preferences of one user profile (multi-profile mode): the same keys as the
 * default user's file ([commonPreferences]), kept in a file of their own per profile id.
 */
class ProfilePreferences(
    context: Context,
    val commonPreferences: SharedPreferences,
    val profileId: String,
) : SharedPreferences by context.getSharedPreferences(
    "com.lansano.otpublishers.headless.preferenceOTT_USER_$profileId", Context.MODE_PRIVATE
)
