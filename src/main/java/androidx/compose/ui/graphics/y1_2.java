/*
 * Returns the position of CIE_LAB in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class y1_2 {
    public static int a() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }
}
