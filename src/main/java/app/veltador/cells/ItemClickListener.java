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
        final RelatedTopicsDelegate delegate = cell;
        final RelatedTopicsCellModel.Topic item = this.item;
        // listener4 is read at click time, so a handler set after this listener was created still
        // gets the topic. If listener4 is null, the click does nothing.
        final RelatedTopicClickHandler listener4 = delegate.clickHandler;
        if (listener4 != null) {
            listener4.invoke(item);
        }
    }
}
