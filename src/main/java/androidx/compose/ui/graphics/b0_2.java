/*
 * Creates a bitmap of the given size, config, alpha flag and color space, passing no
 * DisplayMetrics.
 */
package androidx.compose.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public final class b0_2 {
    public static Bitmap b(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // A width or height of zero or less makes the platform throw.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }
}
