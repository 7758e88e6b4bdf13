/*
 * Builds the fallback notification channel object, resets a decoder's preferred color space, and
 * releases an audio focus request.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class i0_2 {
    /**
     * The channel takes effect only after it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel a(String name) {
        // 3 = NotificationManager.IMPORTANCE_DEFAULT
        return new NotificationChannel("fcm_fallback_notification_channel", name, 3);
    }

    public static void c(BitmapFactory.Options options){
        // With null, the decoder chooses the color space itself.
        options.inPreferredColorSpace = null;
    }

    public static void d(AudioManager audioManager, AudioFocusRequest audioFocusRequest){
        // Pass the same request object that was used to gain focus.
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }
}
