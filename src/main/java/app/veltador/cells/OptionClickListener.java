package app.veltador.cells;

import com.velvera.android.detail.buzz.AnalyticsClickHandler;
import com.velvera.android.detail.cells.HeaderCellDelegate;
import com.velvera.android.detail.cells.HeaderViewHolder;
import app.ui.links.UrlClickMovementMethod;

public final class OptionClickListener implements UrlClickMovementMethod.UrlCallback {
    public final HeaderCellDelegate adapter;
    public final HeaderViewHolder holder;

    public OptionClickListener(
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
            // The adapter position is read at click time, so it reflects where the holder is now.
            // Nothing is reported if clickHandler is null.
            clickHandler.reportSubbuzzEvent(holder.getAdapterPosition(), url);
        }
    }
}
