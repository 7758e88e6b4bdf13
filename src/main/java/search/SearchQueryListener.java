/*
 * Search box listener that ignores typing and, on each submit, tracks the query text under the
 * "query" key through the host's tracker.
 */
package search;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final ToolbarSearchController host;

    public SearchQueryListener(ToolbarSearchController host) {
        this.host = host;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // Returning true marks text changes as handled.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        this.host.tracker.trackShareClick("query", str);
        // Returning false lets the SearchView run its default submit behaviour after tracking.
        return false;
    }
}
