/*
 * Immutable snapshot of content holding a value extent, an item list, an interval holder and a
 * label. A nested Draft has the same four slots as public, mutable fields.
 */
package app.content.state;

import java.util.ArrayList;
import java.util.List;

public final class ContentState {
    public final static int DEFAULT_FLAGS = 0;

    public static final class Draft {
        public ValueRange extent;
        public ArrayList items;
        public IntervalHolder holder;
        public String label;
    }

    public final ValueRange extent;
    public final List<ContentItem> items;
    public final IntervalHolder holder;
    public final String label;

    public ContentState(final ValueRange extent, final List<ContentItem> items, final IntervalHolder holder, final String label) {
        this.extent = extent;
        // The list reference is stored as given rather than copied, so later changes made through
        // the caller's list show through.
        this.items = items;
        this.holder = holder;
        this.label = label;
    }
}
