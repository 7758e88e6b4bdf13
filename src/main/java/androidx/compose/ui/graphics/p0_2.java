/*
 * Reads a color's first component and sets font variation settings on a paint.
 */
package androidx.compose.ui.graphics;

public final class p0_2 {
    public static float a(android.graphics.Color color) {
        return color.getComponent(0);
    }

    public static void c(android.graphics.Paint paint, String fontVariation){
        // The platform's boolean result, which says whether the settings applied, is dropped here.
        paint.setFontVariationSettings(fontVariation);
    }
}
