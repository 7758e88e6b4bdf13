package app.ui2

import android.os.Build
import app.analytics.events.MobileNetworkUsageEvent
import app.providers.MemoryUsageLegacyQuery
import app.providers.MemoryUsageQuery
import com.velvera.android.BuzzFeedApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logDebug

/**
 * Reads data usage through one of two queries chosen by Android version, then logs it to Firebase
 * analytics and the debug log along with the given minutes.
 */
public suspend fun BuzzFeedApplication.sendNetworkUsageEvent(minutes: Long) {
  // Android P and later uses the newer query and older versions use the legacy one, and both
  // receive the same context and current time.
  val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    val context = applicationContext
    val now = System.currentTimeMillis()
    // Runs the query on the IO dispatcher and suspends until it returns.
    withContext(Dispatchers.IO) { MemoryUsageQuery.query(context, now) }
  } else {
    val context = applicationContext
    val now = System.currentTimeMillis()
    withContext(Dispatchers.IO) { MemoryUsageLegacyQuery.query(context, now) }
  }

  firebaseAnalyticsClient.logEvent(MobileNetworkUsageEvent("$result consumed", "$minutes minutes."))

  logDebug("Time in background: $minutes, MB usage: $result")
}
