package search;

import android.database.DataSetObserver;
import android.view.View;

public final class EmptyViewAdapterObserver extends DataSetObserver {

    public final ToolbarSearchController host;

    public EmptyViewAdapterObserver(ToolbarSearchController host) {
        this.host = host;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // The empty text is hidden while the adapter is empty and shown once it has items.
        this.host.emptyText.setVisibility(this.host.suggestionsList.getAdapter().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
