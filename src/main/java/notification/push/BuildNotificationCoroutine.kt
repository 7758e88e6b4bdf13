/*
 * Builds and posts one push notification from a Firebase remote message. It downloads the
 * message's image off the caller's dispatcher and sets up a NotificationCompat builder with icon,
 * priority, tap and dismiss intents. The builder then goes to either the carousel builder or the
 * fallback payload's content step, after which the sound is chosen and the notification posted.
 * The same notificationId is the request code of both PendingIntents and the id passed to notify.
 * The shared ApiConfiguration is created here if still null, and its lastId, when set, replaces
 * the app icon.
 */
package notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import app.carousel.CarouselNotificationBuilder
import app.utils.BitmapChunker
import com.pritevan.feature.notification.receiver.NotificationClickedReceiver
import com.pritevan.feature.notification.receiver.NotificationDismissedReceiver
import com.pritevan.feature.notification.NotificationTrampolineActivity
import com.google.firebase.messaging.RemoteMessage
import config.ApiConfiguration
import imageloading.BitmapDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notifier.NotificationFallback
import notifier.SoundResolver
import sound.SoundType

suspend fun buildNotification(
    message: RemoteMessage, context: Context, channelId: String, payload: NotificationFallback, notificationId: Int
) {
    val imagePath = message.data["imageURL"]

    // The download runs inside withContext(Dispatchers.IO), so the suspending caller resumes only
    // once the bitmap, or null, is available.
    val image = withContext(Dispatchers.IO) { BitmapDownloader(message.data["imageURL"], 1).download() }
    val uploadedImage: Bitmap? = BitmapChunker.splitBitmapForUpload(imagePath, image)

    val builder = NotificationCompat.Builder(context, channelId)


    val appIcon = context.applicationInfo.icon

    // The shared configuration is created on first use
    if (ApiConfiguration.instance == null) {
        ApiConfiguration.instance = ApiConfiguration()
    }
    val configuration = ApiConfiguration.instance as ApiConfiguration

    // Elvis fallback: a null lastId means the application's own icon is used as the small icon.
    val smallIcon = configuration.lastId ?: appIcon

    builder
        .setSmallIcon(smallIcon)
        .setPriority(NotificationCompat.PRIORITY_HIGH)

    // From Android 12 (S) a tap starts NotificationTrampolineActivity through a task stack that
    // includes its parent activities; older versions send a broadcast to
    // NotificationClickedReceiver instead. Both variants carry the id in a nested bundle and the
    // whole RemoteMessage as an extra.
    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val intent = Intent(
            context.applicationContext,
            NotificationTrampolineActivity::class.java
        ).apply {
            val bundle = Bundle()
            bundle.putInt("notification_id", notificationId)
            putExtra("bundle", bundle)
            putExtra("REMOTE_MESSAGE", message)
        }
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // FLAG_IMMUTABLE means the extras set above cannot be changed by whoever fires the
        // PendingIntent.
        stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE)
    } else {
        val intent =
            Intent(context, NotificationClickedReceiver::class.java).apply {
                val bundle = Bundle()
                bundle.putInt("notification_id", notificationId)
                putExtra("bundle", bundle)
                putExtra("REMOTE_MESSAGE", message)
            }

        PendingIntent.getBroadcast(
            context.applicationContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    builder.apply {
        this.setContentIntent(pendingIntent)
    }

    val intentDeleted =
        Intent(context, NotificationDismissedReceiver::class.java).apply {
            val bundle = Bundle()
            bundle.putInt("notification_id", notificationId)
            putExtra("bundle", bundle)
            putExtra("REMOTE_MESSAGE", message)
        }

    // The request code matches the content intent's, but the target component differs, so the
    // system treats the two as separate PendingIntents rather than one.
    val pendingIntentDeleted =
        PendingIntent.getBroadcast(
            context.applicationContext, notificationId, intentDeleted, PendingIntent.FLAG_IMMUTABLE
        )

    builder
        .setDeleteIntent(pendingIntentDeleted)
        .setAutoCancel(true)

    // Any value present under the carousel key selects the carousel layout, which receives the
    // same builder; otherwise the fallback payload applies its content to the builder.
    if (message.data["carousel"] != null) {
        val carouselNotificationBuilder = CarouselNotificationBuilder(builder)
        carouselNotificationBuilder.buildCarouselNotification(context, message, uploadedImage, notificationId)
    } else {
        payload.applyContent(builder, message, uploadedImage)
    }

    // For DEFAULT, a sound is set only when a URI resolves. SILENT clears the sound explicitly
    // with null, and any other type leaves the builder's sound setting as it was.
    when (SoundResolver.getSoundType(message)) {
        SoundType.DEFAULT -> {
            SoundResolver.getSoundUri(context, message)?.let {
                builder.setSound(it)
            }
        }
        SoundType.SILENT -> {
            builder.setSound(null)
        }
        else -> {
        }
    }

    // Posting comes last because build() captures only what has been set on the builder up to this
    // point.
    NotificationManagerCompat.from(context)
        .notify(notificationId, builder.build())
}
