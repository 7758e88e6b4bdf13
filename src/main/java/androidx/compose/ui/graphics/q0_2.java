/*
 * Returns the position of LINEAR_EXTENDED_SRGB in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class q0_2 {
    public static int a() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }
}
