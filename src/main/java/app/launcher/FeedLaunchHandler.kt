/*
 * Runs one of two actions chosen by type: type 0 starts the payload's intents from the
 * LauncherActivity target and then finishes it; any other type sends a "feed" impression, keyed by
 * the payload's id, through the CalrolinV3Client target.
 */
package app.launcher

import android.content.Intent
import com.velvera.android.launcher.LauncherActivity
import com.velvera.common.analytics.CalrolinV3Client
import app.payloads.ContentIdPayload

// Type 0 starts the given intents from the launcher; any other type reports the payload.
class FeedLaunchHandler(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(payload: Any?) {
        when (type) {
            0 -> {
                val intents = payload as Array<Intent>
                val isEmpty = intents.isEmpty()
                (target as LauncherActivity).apply {
                    // An empty array skips starting activities, but the activity still finishes.
                    if (!isEmpty) startActivities(intents)
                    finish()
                }
            }
            else -> {
                val contentIdPayload = payload as ContentIdPayload
                calrolin.CalrolinImpressions.send(target as CalrolinV3Client, "feed", contentIdPayload.id, contentIdPayload)
            }
        }
    }
}
