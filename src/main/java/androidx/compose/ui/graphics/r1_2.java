/*
 * Returns the position of ACESCG in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class r1_2 {
    public static int a() {
        return ColorSpace.Named.ACESCG.ordinal();
    }
}
