package notifier

import android.content.ContentResolver
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import sound.SoundType

/**
 * Reads the "sound" field of a push message: absent or "default" plays the default sound,
 * "none"/"silent" none, any other value names a raw resource of the app.
 */
object SoundResolver {
    @JvmStatic
    fun getSoundType(message: RemoteMessage): SoundType = when (message.data["sound"]) {
        null, "", "default" -> SoundType.DEFAULT
        "none", "silent" -> SoundType.SILENT
        else -> SoundType.CUSTOM
    }

    @JvmStatic
    fun getSoundUri(context: Context, message: RemoteMessage): Uri? = when (getSoundType(message)) {
        SoundType.DEFAULT -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        SoundType.CUSTOM -> Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/raw/" + message.data["sound"]
        )
        SoundType.SILENT -> null
    }
}
