/*
 * Forwards a long press on a bound item to the owning presenter's listener, as an onBindPayload
 * call with the item's view holder and item.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Presenter owner;
    public final RecyclerView.ViewHolder viewHolder;
    public final Object item;

    public ItemLongClickListener(Presenter owner, RecyclerView.ViewHolder viewHolder, Object item) {
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        PresenterListener listener = owner.getListener();
        if (listener != null) {
            listener.onBindPayload(viewHolder, item);
        }
        // The press is consumed even when no listener is set.
        return true;
    }
}
