/*
 * Holds a label, a boxed selected flag and a primitive expanded flag, all final.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SelectionState {
    public final String label;
    public final Boolean selected;
    public final boolean expanded;

    public SelectionState(
        final String name,
        final String label,
        final Boolean selected,
        final boolean expanded
    ) {
        super();
        // name is accepted but not stored
        this.label = label;
        // Because selected is a Boolean, it may hold null, and unboxing a null value throws
        // NullPointerException.
        this.selected = selected;
        this.expanded = expanded;
    }
}
