package app.ads4;

import java.util.WeakHashMap;

@Deprecated
public final class WeakViewRegistry {
    /**
     * Process-wide map whose entries drop once their key is otherwise unreachable.
     */
    public static final WeakHashMap cache = new WeakHashMap();
}
