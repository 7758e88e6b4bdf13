/*
 * Reads a color's component 2, which is blue for RGB, and gives the ordinal of LINEAR_SRGB.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class t0_2 {
    public static float a(android.graphics.Color color) {
        return color.getComponent(2);
    }

    public static int b() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }
}
