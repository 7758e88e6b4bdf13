package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import tuples.Pair2;

@StabilityInferred(parameters = 1)
public final class QueryParams {
    public final String query;
    public final Pair2<String, String> params;
    /**
     * A mutable static field. Nothing in this class assigns it.
     */
    public static QueryParams instance;

    public QueryParams(final Pair2 params, final String query) {
        super();
        this.params = params;
        this.query = query;
    }
}
