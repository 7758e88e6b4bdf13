package com.velvera.ads.loader;

import android.annotation.SuppressLint;

import com.velvera.ads.data.BuzzFeedPromotionsLoader;
import com.velvera.toolkit.content.FlowItem;
import com.velvera.toolkit.content.FlowList;

import java.util.ArrayDeque;

/*
    BackFillAdManager supplies backfill content loaded from the BuzzFeed promotions feed.
    It is a singleton.

    Callers should implement the BackFillAdListener and call getBackFillAd.
 */

public final class BackFillAdManager {

    public interface BackFillAdListener {
        void onContentReady(FlowItem item);
        void onContentFailed();
    }

    public static final Companion Companion = new Companion();
    @SuppressLint("StaticFieldLeak")
    private static BackFillAdManager INSTANCE = null;

    private int page;
    private String edition;
    private ArrayDeque<FlowItem> flowList;

    public BackFillAdManager(String edition) {
        this.edition = edition;
        this.flowList = new ArrayDeque();
        this.page = 1;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The instance is created on the first call. Every later call returns that same instance.
         * The method is synchronized so concurrent first calls cannot create two instances.
         */
        public final synchronized BackFillAdManager getInstance(String edition) {
            if (BackFillAdManager.INSTANCE == null) {
                BackFillAdManager.INSTANCE = new BackFillAdManager(edition);
            }
            BackFillAdManager backFillAdManager = BackFillAdManager.INSTANCE;
            return backFillAdManager;
        }
    }

    public static final synchronized BackFillAdManager getInstance(String edition) {
        return Companion.getInstance(edition);
    }

    public final ArrayDeque<FlowItem> getFlowList() {
        return this.flowList;
    }

    public final void setFlowList(ArrayDeque<FlowItem> arrayDeque) {
        this.flowList = arrayDeque;
    }

    /**
     *  Returns a cached item if there is one. Otherwise the next page of promotions is loaded,
     *  all new items are pushed onto the deque and one of them is popped and returned.
     *  page starts at 1 and is incremented each time a network load is started.
     */
    public final void getBackFillAd(final BackFillAdListener callback) {
        if (!this.flowList.isEmpty()) {
            callback.onContentReady(this.flowList.pop());
        } else {
        BuzzFeedPromotionsLoader promotionsLoader = new BuzzFeedPromotionsLoader(this.edition, this.page);
        promotionsLoader.loadExecute(new BuzzFeedPromotionsLoader.ResponseListener() {
            @Override
            public void onLoadComplete(FlowList newItems) {
                for (FlowItem itemFlowItem : newItems) {
                    getFlowList().push(itemFlowItem);
                }
                // A page with no parsable items, or with none left after the pop, ends in
                // onContentFailed.
                if (getFlowList().isEmpty()) {
                    callback.onContentFailed();
                } else {
                    callback.onContentReady(getFlowList().pop());
                }
            }

            @Override
            public void onLoadFailed() {
                callback.onContentFailed();
            }
        });
        // The page advances when the load starts, not when it completes. The next call with an
        // empty deque asks for the following page whatever this load returns.
        page++;
        }
    }
}
