/*
 * Returns the ordinal of DCI_P3, starts an audio focus request builder, and clears a decode's
 * reported color space.
 */
package androidx.compose.ui.graphics;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;

public final class j0_2 {
    public static int a() {
        return ColorSpace.Named.DCI_P3.ordinal();
    }

    public static AudioFocusRequest.Builder d(int gainType) {
        // An invalid gain type makes the platform builder throw.
        return new AudioFocusRequest.Builder(gainType);
    }

    public static void e(BitmapFactory.Options options){
        // This clears a field that decoding fills in.
        options.outColorSpace = null;
    }
}
