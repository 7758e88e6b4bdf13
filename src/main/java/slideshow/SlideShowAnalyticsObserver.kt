/*
 * Turns each non-null video URL into a VideoUrlPayload tagged with the fragment's context data, a
 * buzz_bottom unit keyed by buzz id, and the shared item data, then publishes it on the fragment's
 * event subject.
 */
package slideshow

import androidx.lifecycle.Observer

import app.payloads.VideoUrlPayload

import com.velvera.android.detail.slideshow.SlideShowFragment
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

class SlideShowAnalyticsObserver(private val fragment: SlideShowFragment) : Observer<String?> {

  override fun onChanged(videoUrl: String?) {
    if (!fragment.isVisible || videoUrl == null) return

    val payload = VideoUrlPayload(videoUrl).apply {
      put(fragment.contextData.value)
      // A missing buzzId becomes an empty string.
      put(UnitData(UnitType.buzz_bottom, fragment.slidePageArguments.buzzId ?: ""))
      put(ItemData.instance)
    }
    fragment.eventSubject.publish(payload)
  }

}
