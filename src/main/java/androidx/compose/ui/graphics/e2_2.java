/*
 * Holds small arithmetic and string helpers and, as a Factory, supplies the object held in
 * ExecutorsRegistrar.b as a ScheduledExecutorService.
 */
package androidx.compose.ui.graphics;

import com.google.android.gms.internal.measurement.e6_2;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.Container;
import components.Factory;

import java.util.concurrent.ScheduledExecutorService;

public final class e2_2 implements Factory {
    // (offset - value * multiplier) * scale
    public static float a(float value, float multiplier, float offset, float scale) {
        // Example: value 2, multiplier 3, offset 10 and scale 0.5 give (10 - 6) * 0.5 = 2.
        return (offset - value * multiplier) * scale;
    }

    public static int c(int value, int first, int second) {
        // The int sum wraps around on overflow.
        return e6_2.O(value) + first + second;
    }

    public static String d(String first, String second, String third, String fourth) {
        // Joins in order: "a", "b", "c", "d" give "abcd".
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    @Override
    public Object b(Container container) {
        // Ignores the container and throws ClassCastException if the held object is not a
        // ScheduledExecutorService.
        return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
    }
}
