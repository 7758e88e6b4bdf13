/*
 * Lets other apps capture audio played with attributes built from the builder.
 */
package androidx.compose.ui.graphics;

import android.media.AudioAttributes;

public final class b_2 {
    public static void b(AudioAttributes.Builder builder) {
        // 1 = AudioAttributes.ALLOW_CAPTURE_BY_ALL
        builder.setAllowedCapturePolicy(1);
    }
}
