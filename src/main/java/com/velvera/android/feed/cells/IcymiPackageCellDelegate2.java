/*
 * Binds a titled package cell that holds a vertical nested list. Each bind builds a new inner
 * IcymiPackageCellDelegate with fragmentHolder as its action handler, and gives it the model's
 * items through a ListPresenterAdapter. The inner delegate's events go through an EventSource into
 * an IcymiItemTagger, which is registered in subscriptionHolder under the view holder.
 * onViewRecycled removes the source under the same key. fragmentHolder is read at bind time, so a
 * value set later reaches only cells bound after that.
 */
package com.velvera.android.feed.cells;

import android.content.Context;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed4.FeedFragmentHolderC;
import subscriptions.SubscriptionHolder;
import app.feed.ListPresenterAdapter;
import app.feed.Presenter;
import events.EventRelay;
import streams.EventSource;
import app.util.AndroidUtils;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class IcymiPackageCellDelegate2 extends Presenter {

    /**
     * Holds the source from the latest bind of any holder, not one per holder.
     */
    public EventSource subscription;
    public FeedFragmentHolderC fragmentHolder;
    public final SubscriptionHolder<Object> subscriptionHolder = new SubscriptionHolder<>();
    /**
     * Taken once from subscriptionHolder when the presenter is built.
     */
    public final EventRelay relay = subscriptionHolder.getRelay();

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        CarouselTitleViewHolder carouselHolder = (CarouselTitleViewHolder) holder;
        ICYMIPackageCellModel iCYMIPackageCellModel = (ICYMIPackageCellModel) item;
        if (iCYMIPackageCellModel == null) {
            return;
        }
        // A new inner delegate per bind also means a new event relay, so the source below hears
        // only this bind's items.
        IcymiPackageCellDelegate icymiPackageCellDelegate = new IcymiPackageCellDelegate();
        icymiPackageCellDelegate.setActionHandler(this.fragmentHolder);
        carouselHolder.getTitleView().setText(iCYMIPackageCellModel.getTitle());
        RecyclerView recyclerView = carouselHolder.getRecyclerView();
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        List items = iCYMIPackageCellModel.getItems();
        recyclerView.setAdapter(new ListPresenterAdapter<>(items, icymiPackageCellDelegate));
        // The tagger captures this bind's holder and model. Events from the nested list reach it
        // through the source built below.
        IcymiItemTagger itemConsumer = new IcymiItemTagger(this, carouselHolder, iCYMIPackageCellModel);
        EventRelay itemRelay = icymiPackageCellDelegate.getEvents();
        EventSource eventSource = new EventSource<>(itemRelay, itemConsumer);
        // Registered under the holder, replacing that holder's earlier source.
        this.subscriptionHolder.listen(carouselHolder, eventSource);
        this.subscription = eventSource;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CarouselTitleViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_icymi_package));
    }

    /**
     * Removes the subscription made in bind, so a recycled holder stops forwarding events. The
     * source is removed by the holder's key, so the removal happens at most once per bind.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        CarouselTitleViewHolder carouselHolder = (CarouselTitleViewHolder) holder;
        this.subscriptionHolder.unlisten(carouselHolder);
    }
}
