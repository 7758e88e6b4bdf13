package search;

import android.database.DataSetObserver;

public final class EmptyViewAdapterObserver extends DataSetObserver {

    public final ToolbarSearchController host;

    public EmptyViewAdapterObserver(ToolbarSearchController host) {
        this.host = host;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // 8 is GONE and 0 is VISIBLE: the empty text is hidden while the adapter is empty and
        // shown once it has items.
        this.host.emptyText.setVisibility(this.host.suggestionsList.getAdapter().isEmpty() ? 8 : 0);
    }
}
