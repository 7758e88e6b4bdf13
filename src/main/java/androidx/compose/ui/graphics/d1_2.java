/*
 * Reads component index 3, which is alpha for three-component models like RGB.
 */
package androidx.compose.ui.graphics;

public final class d1_2 {
    public static float a(android.graphics.Color toArgbColor) {
        return toArgbColor.getComponent(3);
    }
}
