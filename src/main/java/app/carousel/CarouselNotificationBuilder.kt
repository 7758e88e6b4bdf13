/*
 * Builds an expandable carousel push notification from a Firebase message. It loads the item
 * bitmaps, and if none load it applies a default style instead. Otherwise it fills a collapsed
 * view with title, body and icon, and an expanded view whose flipper holds one image view per
 * item. It then registers a broadcast receiver on an action unique to the notification id and
 * wires the next, previous and open clicks to pending intents. The receiver is given the expanded
 * view, a current-index holder and this builder, so the carousel's state lives on after this call
 * returns.
 */
package app.carousel

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import notifier.NotificationFallback
import notification.PendingIntentFactory
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.carousel.NotificationCarouselOpenItemActivity
import com.google.firebase.messaging.RemoteMessage
import kotlin.jvm.internal.Ref

class CarouselNotificationBuilder(val builder: NotificationCompat.Builder) {

    suspend fun buildCarouselNotification(
        context: Context,
        remoteMessage: RemoteMessage,
        icon: Bitmap?,
        notificationId: Int,
    ) {
        val carouselItems =
            CarouselLoader.loadCarouselBitmaps(context, remoteMessage)

        // With no loaded items there is nothing to flip through, so the default style is applied
        // and no receiver, views or intents are set up.
        if (carouselItems.isEmpty()) {
            // fallback to default display
            NotificationFallback.applyDefaultStyle(builder, remoteMessage, icon)
            return
        }

        val collapsedView =
            RemoteViews(context.packageName, R.layout.view_push_notification_collapsed_layout)
        collapsedView.setTextViewText(
            R.id.tv_notification_title,
            remoteMessage.data["title"],
        )
        collapsedView.setTextViewText(
            R.id.tv_notification_body,
            remoteMessage.data["body"],
        )
        collapsedView.setImageViewBitmap(R.id.iv_notification_image, icon)

        val largeView =
            RemoteViews(context.packageName, R.layout.view_push_notification_carousel)
        largeView.setTextViewText(
            R.id.tv_notification_title,
            remoteMessage.data["title"],
        )
        for (item in carouselItems) {
            val notificationImageView = RemoteViews(
                context.packageName,
                R.layout.view_push_notification_carousel_image
            )
            // An item or its bitmap may be null; such an item still gets an empty image view, so
            // flipper positions stay aligned with list indices.
            if (item?.bitmap != null)
                notificationImageView.setImageViewBitmap(
                    R.id.imageView,
                    item.bitmap
                )
            largeView.addView(R.id.viewFlipper, notificationImageView)
        }
        // The carousel starts on the first item, so there is nothing to go back to yet; INVISIBLE
        // keeps the button's space so the layout does not shift.
        largeView.setViewVisibility(R.id.btn_carousel_prev_item, View.INVISIBLE)

        // With a single item there is nothing to flip to, so the whole button group is removed
        // rather than just hidden.
        if (carouselItems.size == 1) {
            largeView.setViewVisibility(R.id.vg_carousel_action_buttons, View.GONE)
        }

        // Mutable index starting at 0, shared with the listener so it can track which item is
        // shown across broadcasts.
        val currentImage = Ref.IntRef()

        val carouselItemActionIntentFilter = IntentFilter()
        // Appending the id, e.g. "notification_carousel_item_action_42" for id 42, keeps receivers
        // of different notifications from reacting to each other's actions.
        val carouselItemActionIntentAction =
            "notification_carousel_item_action_" + notificationId
        carouselItemActionIntentFilter.addAction(carouselItemActionIntentAction)

        // Held in a reference so the listener can be handed a reference to itself while it is
        // being constructed.
        val carouselItemActionListener = Ref.ObjectRef<BroadcastReceiver>()

        carouselItemActionListener.element = CarouselItemActionListener(
            largeView,
            currentImage,
            carouselItems,
            notificationId,
            this,
            carouselItemActionListener
        ).also { listener ->
            context.registerReceiver(
                listener,
                carouselItemActionIntentFilter
            )
        }

        val nextItemIntent = PendingIntentFactory.create(
            context = context,
            notificationId = notificationId,
            action = "NEXT_ITEM",
        )

        largeView.setOnClickPendingIntent(
            R.id.btn_carousel_next_item,
            nextItemIntent
        )

        val prevItemIntent = PendingIntentFactory.create(
            context = context,
            notificationId = notificationId,
            action = "PREVIOUS_ITEM",
        )

        largeView.setOnClickPendingIntent(R.id.btn_carousel_prev_item, prevItemIntent)

        val intent = Intent(context.applicationContext, NotificationCarouselOpenItemActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle().apply {
                putInt("notification_id", notificationId)
            }

            putExtra("bundle", bundle)
            action = "OPEN_ITEM"
        }

        // Using notificationId as the request code keeps each notification's open intent distinct;
        // FLAG_IMMUTABLE stops the sender from filling in or changing the intent.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        largeView.setOnClickPendingIntent(R.id.viewFlipper, pendingIntent)

        // The decorated style wraps the custom views in the system header, and alerting only once
        // keeps later updates to the same notification from alerting again.
        builder.setCustomContentView(collapsedView)
            .setSubText(remoteMessage.data["subtitle"])
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setOnlyAlertOnce(true)
            .setCustomBigContentView(largeView)
    }
}
