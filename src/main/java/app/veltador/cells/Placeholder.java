/*
 * An empty final class with no fields, so its instances hold no state.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class Placeholder {

    public Placeholder() {
        super();
    }
}
