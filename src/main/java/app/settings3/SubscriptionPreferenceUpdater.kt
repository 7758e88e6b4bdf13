/*
 * Sets the subscription preference's title and summary from the subscribed flag, choosing the
 * ad-free wording when subscribed and the subscribe prompt otherwise.
 */
package app.settings3

import preferences.PreferenceLookup
import com.velvera.android.R
import com.velvera.android.settings.BuzzFeedSubscriptionPreference
import com.velvera.android.settings.SettingsFragment

/**
 * Updates the title and summary of the BuzzFeed subscription preference for the given status.
 */
internal fun updateSubscriptionPreference(
    settingsFragment: SettingsFragment,
    subscribed: Boolean
) {
    val preference =
        PreferenceLookup.findByKey(settingsFragment.preferenceManager, R.string.preference_key_buzzfeed_subscription)
            // When the lookup gives nothing or a preference of another type, the safe cast yields
            // null and no text changes.
            as? BuzzFeedSubscriptionPreference
    preference?.apply {
        if (subscribed) {
            title = context.getString(R.string.my_subscription_title)
            summary = context.getString(R.string.ad_free_is_enabled_summary)
        } else {
            title = context.getString(R.string.subscribe_to_buzzfeed_title)
            summary = context.getString(R.string.enjoy_an_ad_free_experience_summary)
        }
    }
}
