/*
 * Subscribes the device to Firebase Cloud Messaging topics and unsubscribes it from them, results
 * arriving later through Task listeners. A private preferences file keys timestamps by topic name.
 * A successful subscribe overwrites only keys that already exist, so getSubscribedTopics reports
 * just the topics written beforehand, as resetCovidTopic does.
 */
package app.topics

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import logging.Logger2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.Trace
import java.util.regex.Pattern

class TopicSubscriber(val context: Context) {

	val messaging: FirebaseMessaging = FirebaseMessaging.getInstance()

	@Synchronized
	fun resetCovidTopic() {
		val topic = sanitizeTopic("Covid_19_US")
		val sharedPreferences = getPreferences()
		// Writing 0 before subscribing creates the key, which lets the success listener record the
		// subscription time.
		sharedPreferences.edit().putLong(topic, 0).apply()
		subscribe(topic)
	}

	fun getPreferences(): SharedPreferences =
		context.getSharedPreferences("firebase_topics", Context.MODE_PRIVATE)

	@Synchronized
	fun getSubscribedTopics(): Set<String> {
		val sharedPreferences = getPreferences()
		return sharedPreferences.all.keys.toSet()
	}

	// Subscribe to the given topic in Firebase
	fun subscribe(topic: String?) {
		topic?.let {
			// Only an IllegalArgumentException thrown during the call is caught here. A task that
			// fails later reaches the failure listener instead.
			try {
				val sharedPreferences = getPreferences()
				val trace: Trace? = null

				messaging.subscribeToTopic(it).apply {
					addOnSuccessListener {
						// Save shared preferences
						val timestamp = System.currentTimeMillis()
						Logger2.info("$topic subscribed. timestamp=$timestamp")
						if (sharedPreferences.contains(topic)) {
							sharedPreferences.edit().putLong(topic, timestamp).apply()
						}

						// Set performance attributes
						trace?.putAttribute("is_success", "true")
						trace?.putAttribute("subscribed_topic_success", topic)
						trace?.stop()
					}
					addOnFailureListener(ActivityCallbacksAdapter(it, trace))
				}
			} catch (ex: IllegalArgumentException) {
				Logger2.error(ex, "Error Subscribing to Firebase $topic")
			}
		}
	}

	// Un-subscribe from the given topic in Firebase
	fun unsubscribe(topic: String?) {
		topic?.let {
			try {
				val trace: Trace? = null
				messaging.unsubscribeFromTopic(it).apply {
					addOnSuccessListener {
						Logger2.info("$topic unsubscribed.")

						// Set performance attributes
						trace?.putAttribute("is_success", "true")
						trace?.putAttribute("unsubscribed_topic_success", topic)
						trace?.stop()
					}
					addOnFailureListener(TopicUnsubscribeFailureListener(it, trace))
				}
			} catch (e: IllegalArgumentException) {
				Logger2.error(e, "Error un-subscribing from Firebase: $topic")
			}
		}
	}

	companion object {
		/**
		 * It trims the topic, turns spaces into underscores, drops colons, then removes any
		 * character outside the pattern's set. For example, " Covid 19: US " becomes
		 * "Covid_19_US".
		 */
		@VisibleForTesting
		@JvmStatic
		fun sanitizeTopic(topic: String) =
			topic.trim().replace(" ", "_").replace(":", "")
				.replace(Pattern.compile("""[^a-zA-Z0-9-_.~%]""").toRegex(), "")
	}
}
