/*
 * Starts a Typeface builder from a font file.
 */
package androidx.compose.ui.graphics;

import android.graphics.Typeface;

import java.io.File;

public final class l0_2 {
    public static Typeface.Builder d(File file) {
        return new Typeface.Builder(file);
    }

    public static void e() {
    }
}
