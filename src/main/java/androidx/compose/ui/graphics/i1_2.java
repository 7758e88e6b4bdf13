/*
 * Returns the position of ACES in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class i1_2 {
    public static int a() {
        return ColorSpace.Named.ACES.ordinal();
    }
}
