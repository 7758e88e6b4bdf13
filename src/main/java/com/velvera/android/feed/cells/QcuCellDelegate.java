/*
 * Binds a titled section with an optional "updated" line and a vertical nested list of cells. Each
 * bind creates a CellAdapter with fragmentHolder as its binder, wraps the model's items in a
 * ListPresenterAdapter, and sends the adapter's click relay into an ItemDataEnricher through an
 * EventSource. That source is held in subscriptionHolder under the view holder, and onViewRecycled
 * removes it under the same key. The subscription field keeps only the latest source of any
 * holder.
 */
package com.velvera.android.feed.cells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.cells.ItemDataEnricher;
import app.feed4.FeedFragmentHolderB;
import subscriptions.SubscriptionHolder;
import app.feed.ListPresenterAdapter;
import app.feed.Presenter;
import events.EventRelay;
import streams.EventSource;
import app.util.AndroidUtils;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class QcuCellDelegate extends Presenter {

    public EventSource subscription;
    public FeedFragmentHolderB fragmentHolder;
    public final SubscriptionHolder<Object> subscriptionHolder = new SubscriptionHolder<>();
    public final EventRelay relay = subscriptionHolder.getRelay();

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        // The holder must be the RecyclerSectionViewHolder made by createViewHolder, or the cast
        // throws.
        RecyclerSectionViewHolder sectionHolder = (RecyclerSectionViewHolder) holder;
        QcuCellModel qcuCellModel = (QcuCellModel) item;
        if (qcuCellModel == null) {
            return;
        }
        // A new adapter per bind gives a new click relay tied only to this bind's items.
        CellAdapter cellAdapter = new CellAdapter();
        cellAdapter.setBinder(this.fragmentHolder);
        sectionHolder.getTitleView().setText(qcuCellModel.getTitle());
        TextView updatedView = sectionHolder.getUpdatedView();
        String updated = qcuCellModel.getUpdated();
        // A null or zero-length value hides the line with GONE so it takes no space, and any other
        // value shows it. Both branches set visibility, so a reused holder never keeps a stale
        // state.
        if (updated != null && updated.length() != 0) {
            updatedView.setVisibility(View.VISIBLE);
            updatedView.setText(updated);
        } else {
            updatedView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = sectionHolder.getRecyclerView();
        Context context = recyclerView.getContext();
        // Vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        List items = qcuCellModel.getItems();
        recyclerView.setAdapter(new ListPresenterAdapter<>(items, cellAdapter));
        // The enricher captures this bind's holder and model. Clicks from the nested list reach it
        // through the source below.
        ItemDataEnricher enricher = new ItemDataEnricher(this, sectionHolder, qcuCellModel);
        EventRelay itemRelay = cellAdapter.getClickRelay();
        EventSource eventSource = new EventSource<>(itemRelay, enricher);
        // The source is registered with the holder under the view holder, replacing that view
        // holder's earlier source. onViewRecycled removes it by the same key, so a rebind does not
        // leave the old source live.
        this.subscriptionHolder.listen(holder, eventSource);
        this.subscription = eventSource;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerSectionViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_qcu));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        RecyclerSectionViewHolder sectionHolder = (RecyclerSectionViewHolder) holder;
        // A recycle with nothing bound does nothing, and neither does a second recycle.
        this.subscriptionHolder.unlisten(holder);
    }
}
