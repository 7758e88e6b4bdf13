/*
 * Returns the position of SMPTE_C in the platform's ColorSpace.Named enum, as an int.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class a1_2 {
    public static int a() {
        return ColorSpace.Named.SMPTE_C.ordinal();
    }
}
