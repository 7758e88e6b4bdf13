/*
 * Computes the set of Firebase Cloud Messaging topics the device should be in from several inputs:
 * notification permission, device, time zone, locale, OS level, sign-in state, a trending
 * preference, a persisted random bucket and an existing Covid subscription. It then reconciles
 * that set with the topics recorded in the subscriber's preferences. Recorded keys missing from
 * the sanitized new set are removed and unsubscribed. New keys, and keys stored with 0, are
 * subscribed, with stored values acting as subscription timestamps. getCovidTopicStatus separately
 * reports whether the Covid topic key appears in the firebase_topics preferences.
 */
package app.notifications.topics

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationManagerCompat
import app.auth.AuthListener
import logging.Logger2
import app.result.ResultCodes
import app.topics.TopicSubscriber
import com.velvera.android.R
import com.velvera.commonutils.DeviceUtils
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object FcmTopicManager {

    /**
     * Each pass writes the same key, so the map holds at most one entry, which is true only if
     * firebase_topics has a Covid_19_US key.
     */
    fun getCovidTopicStatus(context: Context): LinkedHashMap<String, Boolean> {
        val map = LinkedHashMap<String, Boolean>()
        FirebaseMessaging.getInstance()
        val sharedPreferences = context.getSharedPreferences("firebase_topics", Context.MODE_PRIVATE)
        val existingTopics = sharedPreferences.all.keys.toSet()
        for (index in ResultCodes.create(1)) {
            IndexOverflowCheck.check(index)
            val contains = existingTopics.contains("Covid_19_US")
            IndexOverflowCheck.check(index)
            map["Covid_19_US"] = contains
        }
        return map
    }

    /**
     * Updates FCM topics if the topics list is different than the list currently used for subscription.
     * Also adds a random bucket topic.
     */
    fun updateTopics(context: Context, authListener: AuthListener?) {
        val subscriber = TopicSubscriber(context)
        val currentlySubscribedTopics = subscriber.getSubscribedTopics()
        val topics = HashSet<String>()
        val areNotificationsEnabled = NotificationManagerCompat.from(context.applicationContext)
            .areNotificationsEnabled()
        // topics is still empty here, so disabled notifications add neither opt-in topic and
        // enabled ones always add signedUpFromSettings.
        if (!areNotificationsEnabled) {
            // Without push notification permission, drop the opt-in topics
            topics.remove("signedUpFromSettings")
            topics.remove("signedUpFromOnboarding")
        } else if (!topics.contains("signedUpFromSettings") && !topics.contains(
                "signedUpFromOnboarding"
            )
        ) {
            // Without an opt-in topic, default to the settings opt-in
            topics.remove("signedUpFromOnboarding")
            topics.add("signedUpFromSettings")
        }
        topics.add(DeviceUtils.getDeviceName())
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // The offset is taken at the current instant, so daylight saving is included. UTC+5:30
        // gives 19,800,000 ms, which is 5 hours and 330 - 300 = 30 minutes, hence UTC0530.
        val offsetMs = TimeZone.getDefault().getOffset(calendar.timeInMillis).toLong()
        val offsetHours = TimeUnit.HOURS.convert(offsetMs, TimeUnit.MILLISECONDS)
        val offsetMins =
            TimeUnit.MINUTES.convert(offsetMs, TimeUnit.MILLISECONDS) - TimeUnit.HOURS.toMinutes(
                offsetHours
            )
        // TimeUnit conversion truncates toward zero, so UTC-3:30 gives -3 hours and -210 + 180 =
        // -30 minutes; abs plus the sign prefix yields UTC-0330.
        val prefix = if (offsetMs < 0) "-" else ""
        topics.add("UTC" + prefix + String.format("%02d%02d", abs(offsetHours), abs(offsetMins)))
        topics.add("language_" + Locale.getDefault().language)
        topics.add("country_" + Locale.getDefault().country)
        topics.add("os_" + Build.VERSION.SDK_INT)

        // Make sure signedIn and signedOut aren't both set on the topic list.
        if (authListener != null) {
            topics.remove("signedOut")
            topics.add("signedIn")
        } else {
            topics.remove("signedIn")
            topics.add("signedOut")
        }
        // The application context is used from here on, including for the bucket preference.
        val context = context.applicationContext
        val trendingPreferenceKey = context.resources.getString(R.string.preference_key_push_notifications_trending)
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(trendingPreferenceKey, false)) {
            topics.add("trending")
        } else {
            topics.remove("trending")
        }

        subscribeToBucketTopic(context, topics)
        for (index in ResultCodes.create(1)) {
            IndexOverflowCheck.check(index)
            // This checks the list read before any changes, so the Covid topic is kept only while
            // it is already subscribed and is never added fresh here.
            if (currentlySubscribedTopics.contains("Covid_19_US")) {
                IndexOverflowCheck.check(index)
                topics.add("Covid_19_US")
            }
        }
        synchronized(subscriber) {
            val existingTopics = subscriber.getPreferences().all.keys
            val sanitizedTopics = topics.map { TopicSubscriber.sanitizeTopic(it) }.toSet()
            Logger2.debug(
                "Topics: size=${sanitizedTopics.size}, existingTopics: size=${existingTopics.size}"
            )
            val toSubscribe = arrayListOf<String>()
            // Comparison is on sanitized names: recorded {a, b} against new {b, c} unsubscribes a
            // and leaves b and c for the loop below.
            val toUnSubscribe = existingTopics - sanitizedTopics
            Logger2.debug("Topics to unsubscribe: size=${toUnSubscribe.size}")
            for (topic in toUnSubscribe) {
                subscriber.getPreferences().edit().remove(topic).apply()
                subscriber.unsubscribe(topic)
            }
            for (topic in sanitizedTopics) {
                // Topics without a stored subscription timestamp are (re)subscribed,
                // the others keep their timestamp
                val existingTopic = existingTopics.firstOrNull { it == topic }
                val previousSubscribedAt =
                    if (existingTopic == null) 0L else subscriber.getPreferences().getLong(
                        existingTopic,
                        0L
                    )
                // 0 marks a topic with no subscription time. Nothing here stores a nonzero value,
                // so a topic still at 0 is subscribed again on every call.
                if (existingTopic == null || previousSubscribedAt == 0L) {
                    toSubscribe.add(topic)
                    subscriber.getPreferences().edit().putLong(topic, 0).apply()
                } else {
                    subscriber.getPreferences().edit().putLong(topic, previousSubscribedAt).apply()
                }
            }
            Logger2.debug("Topics to subscribe: size=${toSubscribe.size}")
            // Subscription happens after all preference writes, still inside the synchronized
            // block.
            for (topic in toSubscribe) {
                subscriber.subscribe(topic)
            }
        }
        // Logs the unsanitized topic names.
        Logger2.verbose("Initialized FCM Topics: $topics")
    }


    /**
     * A stored 0 means no bucket yet. Math.random in [0, 1) times 10, truncated, plus 1 gives 1 to
     * 10; for example 0.73 gives bucket 8, which is saved so later calls reuse it.
     */
    private fun subscribeToBucketTopic(context: Context, topics: MutableSet<String>) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val bucketPreferenceKey = context.getString(R.string.preference_key_push_notifications_bucket)
        var bucket = preferences.getInt(bucketPreferenceKey, 0)
        if (bucket == 0) {
            bucket = 1 + (10 * Math.random()).toInt()
            val editor = preferences.edit()
            editor.putInt(context.getString(R.string.preference_key_push_notifications_bucket), bucket)
            editor.apply()
        }
        topics.add("bucket_$bucket")
    }
}
