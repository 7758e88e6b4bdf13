package app.veltador.cells;

import android.view.View;
import com.velvera.android.detail.buzz.RelatedTopicClickHandler;
import com.velvera.android.detail.cells.RelatedTopicsCellModel;
import com.velvera.android.detail.cells.RelatedTopicsDelegate;

public final class ItemClickListener implements View.OnClickListener {
    public final RelatedTopicsDelegate cell;
    public final RelatedTopicsCellModel.Topic item;

    public ItemClickListener(
        final RelatedTopicsDelegate cell,
        final RelatedTopicsCellModel.Topic item
    ) {
        super();
        this.cell = cell;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // The click handler is read at click time, so a handler set after this listener was created still
        // gets the topic. If it is null, the click does nothing.
        final RelatedTopicClickHandler clickHandler = cell.clickHandler;
        if (clickHandler != null) {
            clickHandler.invoke(item);
        }
    }
}
