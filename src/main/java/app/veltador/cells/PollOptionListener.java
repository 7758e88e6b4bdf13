package app.veltador.cells;

import com.velvera.android.detail.buzz.AnalyticsClickHandler;
import com.velvera.android.detail.cells.HeaderCellDelegate;
import com.velvera.android.detail.cells.HeaderViewHolder;
import app.ui.links.UrlClickMovementMethod;

public final class PollOptionListener implements UrlClickMovementMethod.UrlCallback {
    public final HeaderCellDelegate adapter;
    public final HeaderViewHolder holder;

    public PollOptionListener(
        final HeaderCellDelegate adapter,
        final HeaderViewHolder holder
    ) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onUrlClick(final String url) {
        final AnalyticsClickHandler clickHandler = adapter.getClickHandler();
        if (clickHandler != null) {
            // The position is taken when the link is clicked, not when the holder was bound. If
            // clickHandler is null, the click is not reported.
            clickHandler.reportSubbuzzEvent(holder.getAdapterPosition(), url);
        }
    }
}
