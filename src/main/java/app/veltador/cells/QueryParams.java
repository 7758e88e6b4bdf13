/*
 * Holds a query string and a pair of strings, both final, plus one static instance shared by the
 * whole process.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.Pair;

@StabilityInferred(parameters = 1)
public final class QueryParams {
    public final String query;
    public final Pair<String, String> params;
    /**
     * A mutable static field, set by BuzzFeedDetailModule.initialize.
     */
    public static QueryParams instance;

    /**
     * The pair comes first and the query second, the reverse of the field order.
     */
    public QueryParams(final Pair<String, String> params, final String query) {
        super();
        this.params = params;
        this.query = query;
    }
}
