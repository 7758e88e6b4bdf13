/*
 * Gives the DISPLAY_P3 ordinal and the sRGB color space, starts a Typeface builder from an asset
 * path, and sets a decoder's preferred color space.
 */
package androidx.compose.ui.graphics;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Typeface;

public final class m0 {
    public static int a() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    public static ColorSpace b() {
        // The platform returns a shared instance rather than a new one.
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static Typeface.Builder c(AssetManager assetManager, String filePath) {
        return new Typeface.Builder(assetManager, filePath);
    }

    public static void d(BitmapFactory.Options options, ColorSpace colorSpace){
        // Pass null to let the decoder choose the color space.
        options.inPreferredColorSpace = colorSpace;
    }
}
