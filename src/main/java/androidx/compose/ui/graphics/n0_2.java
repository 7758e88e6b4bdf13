/*
 * Reads a color's component 1, which is green for RGB, and starts a Typeface builder from a file
 * descriptor.
 */
package androidx.compose.ui.graphics;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public final class n0_2 {
    public static float a(android.graphics.Color color) {
        return color.getComponent(1);
    }

    public static Typeface.Builder c(FileDescriptor fileDescriptor) {
        // The descriptor must stay open until the typeface is built.
        return new Typeface.Builder(fileDescriptor);
    }
}
