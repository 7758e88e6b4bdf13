package notifier

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage

/**
 * The plain (non-carousel) content of a push notification: title, body and, when the message
 * carries an image, the big-picture style.
 */
class NotificationFallback {

    fun applyContent(builder: NotificationCompat.Builder, message: RemoteMessage, image: Bitmap?) {
        applyDefaultStyle(builder, message, image)
    }

    companion object {
        @JvmStatic
        fun applyDefaultStyle(builder: NotificationCompat.Builder, message: RemoteMessage, image: Bitmap?) {
            val title = message.data["title"]
            val body = message.data["body"]
            builder.setContentTitle(title).setContentText(body)
            if (image != null) {
                builder.setLargeIcon(image)
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(body))
            } else {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            }
        }
    }
}
