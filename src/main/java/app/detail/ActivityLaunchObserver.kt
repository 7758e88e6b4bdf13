/*
 * Reacts to LiveData emissions for one of two owners chosen by the tag. With tag 0 the owner is a
 * DetailPageActivity, and an emitted video URL is published as a VideoUrlPayload. With any other
 * tag the owner is a FallbackDetailFragment, and the emitted Intent is launched. The owner and
 * data types must match the tag, or the casts throw.
 */
package app.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.Observer
import app.payloads.VideoUrlPayload
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import logging.Logger2

class ActivityLaunchObserver(
    val owner: Any,
    val tag: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (tag) {
            0 -> {
                val activity = owner as DetailPageActivity
                (data as String?)?.let { videoUrl ->
                    VideoUrlPayload(videoUrl).apply {
                        // A null URL skips publishing. Otherwise the payload gets the activity's
                        // context data plus fixed unit and item values before it is published.
                        put(activity.contextData)
                        put(UnitData.NAV_TOP)
                        put(ItemData.DEFAULT)
                    }.also { activity.contextSource.publish(it) }
                }
            }
            else -> {
                // The cast is non-null, so a null emission throws here on the fragment path.
                val intent = data as Intent
                val fragment = owner as FallbackDetailFragment
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // If no activity can handle the intent, the error is logged instead of
                    // crashing the fragment.
                    Logger2.error(e, "couldnt open activity")
                }
            }
        }
    }
}
