/*
 * Returns the position of EXTENDED_SRGB in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class o0_2 {
    public static int b() {
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    public static void d() {
    }
}
