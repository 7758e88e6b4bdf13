/*
 * Starts a focus request builder from an existing request, and clears the config that a decode
 * reports.
 */
package androidx.compose.ui.graphics;

import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;

public final class k0_2 {
    public static AudioFocusRequest.Builder c(AudioFocusRequest audioFocusRequest) {
        // The builder begins with the given request's settings, which can then be changed.
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static void e(BitmapFactory.Options options){
        options.outConfig = null;
    }
}
