/*
 * Returns the smallest value that component 0 may take in the given color space.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class o1_2 {
    public static float a(ColorSpace colorSpace) {
        return colorSpace.getMinValue(0);
    }
}
