/*
 * Turns a toggle of the covid setting into a topic subscription change, then reports the topic
 * status to the analytics tracker when one is set up. Switching on resets the topic; switching off
 * drops the sanitized topic key from stored preferences and unsubscribes, both under a lock on the
 * subscriber.
 */
package app.settings3

import android.content.Context
import androidx.preference.Preference
import app.notifications.topics.FcmTopicManager
import app.topics.TopicSubscriber
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.commonutils.DeviceUtils

/**
 * Listens for changes in the covid-19 settings preference item,
 * and updates the "Covid_19_US" topic subscription accordingly.
 */
internal class CovidPreferenceListener(
    private val preferenceStore: TopicSubscriber,
    private val context: Context
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, preferenceValue: Any?): Boolean {
        // The cast throws if the value is null or not a Boolean.
        val result = preferenceValue as Boolean
        if (result) {
            preferenceStore.resetCovidTopic()
        } else {
            with(preferenceStore) {
                synchronized(this) {
                    val topicSanitized = TopicSubscriber.sanitizeTopic("Covid_19_US")
                    getPreferences().edit().remove(topicSanitized).apply()
                    unsubscribe(topicSanitized)
                }
            }
        }
        if (CordialTracker.instance != null) {
            val status = FcmTopicManager.getCovidTopicStatus(context)
            val tracker = CordialTracker.instance
                ?: throw IllegalArgumentException("Cordial must be initialized by calling Cordial.initialize")
            CordialTracker.updateContactAttributes(tracker, DeviceUtils.getAppVersion(context), status)
        }
        // Returning true lets the preference keep the new value.
        return true
    }
}
