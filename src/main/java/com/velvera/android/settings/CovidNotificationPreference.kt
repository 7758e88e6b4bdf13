/*
 * Switch row that controls the COVID push-notification topic. Its default checked state mirrors
 * whether the sanitized topic is already in TopicSubscriber's subscribed list. Changes are handed
 * to CovidPreferenceListener. When the initial value is set, a stored "on" without a matching
 * subscription triggers resetCovidTopic.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.velvera.android.R
import app.settings3.CovidPreferenceListener
import app.topics.TopicSubscriber

class CovidNotificationPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    private val topicSubscriber = TopicSubscriber(context)
    private val topicString = TopicSubscriber.sanitizeTopic("Covid_19_US")

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.feed_title_coronavirus)
        key = context.getString(R.string.preference_key_covid_topic)
        summary = context.getString(R.string.pref_push_notifications_topic_summary)

        widgetLayoutResource = R.layout.preference_switch

        val isSubscribed = topicSubscriber.getSubscribedTopics().contains(topicString)
        // The default applies only when nothing has been persisted under the key yet; an existing
        // stored value takes precedence.
        setDefaultValue(isSubscribed)
        onPreferenceChangeListener = CovidPreferenceListener(topicSubscriber, context)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        super.onSetInitialValue(defaultValue)
        // Handles a switch that is stored as checked while the subscriber no longer lists the
        // topic. For example, a stored true with an empty subscribed list calls resetCovidTopic.
        if (isChecked && !topicSubscriber.getSubscribedTopics().contains(topicString)) {
            topicSubscriber.resetCovidTopic()
        }
    }
}
