/*
 * Returns the position of NTSC_1953 in the platform's ColorSpace.Named enum.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class v0_2 {
    public static int a() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }
}
