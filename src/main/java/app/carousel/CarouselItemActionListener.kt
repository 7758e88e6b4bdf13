/*
 * Handles the previous/next button broadcasts of one carousel notification. Construction records
 * the listener in a static map keyed by notification id. Each press moves the shared index within
 * the item bounds, flips the ViewFlipper inside the RemoteViews, updates which arrows are visible,
 * and posts the notification again. The same map gives the shown item's deep link, and release
 * removes the entry and unregisters the receiver held in the self reference.
 */
package app.carousel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import com.pritevan.cordialsdk.R
import kotlin.jvm.internal.Ref

/**
 * Flips a carousel notification to its next/previous image when its buttons are pressed, and
 * keeps the shown item's deep link for the open-item activity.
 */
internal class CarouselItemActionListener(
    private val largeView: RemoteViews,
    private val currentImage: Ref.IntRef,
    private val items: List<CarouselItemDisplay>,
    private val notificationId: Int,
    private val carouselBuilder: CarouselNotificationBuilder,
    private val self: Ref.ObjectRef<BroadcastReceiver>,
) : BroadcastReceiver() {

    init {
        // A later listener built for the same notification id replaces this entry in the map.
        shown[notificationId] = this
    }

    override fun onReceive(context: Context, intent: Intent) {
        // With 3 items last is 2. NEXT from index 1 moves to 2 and hides the next arrow. NEXT at
        // index 2 leaves the index alone but still refreshes the arrows and reposts. With no items
        // last is -1, and neither button moves the index.
        val last = items.size - 1
        when (intent.getStringExtra("action")) {
            "NEXT_ITEM" -> if (currentImage.element < last) {
                currentImage.element++
                largeView.showNext(R.id.viewFlipper)
            }
            "PREVIOUS_ITEM" -> if (currentImage.element > 0) {
                currentImage.element--
                largeView.showPrevious(R.id.viewFlipper)
            }
            else -> return
        }
        largeView.setViewVisibility(R.id.btn_carousel_prev_item, if (currentImage.element > 0) View.VISIBLE else View.INVISIBLE)
        largeView.setViewVisibility(R.id.btn_carousel_next_item, if (currentImage.element < last) View.VISIBLE else View.INVISIBLE)
        // RemoteViews edits reach the visible notification only when it is posted again, and
        // notifying under the same id replaces it in place.
        NotificationManagerCompat.from(context).notify(notificationId, carouselBuilder.builder.build())
    }

    companion object {
        private val shown = HashMap<Int, CarouselItemActionListener>()

        @JvmStatic
        fun currentDeepLink(notificationId: Int): String? =
            shown[notificationId]?.let { it.items.getOrNull(it.currentImage.element)?.deepLink }

        @JvmStatic
        fun release(context: Context, notificationId: Int) {
            val listener = shown.remove(notificationId) ?: return
            // unregisterReceiver throws for a receiver that is not registered, and any such
            // failure is ignored here.
            runCatching { context.applicationContext.unregisterReceiver(listener.self.element) }
        }
    }
}
