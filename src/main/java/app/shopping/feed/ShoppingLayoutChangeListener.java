/*
 * One-shot layout listener. On the first layout change of the view it is attached to, it removes
 * itself, sets the fragment's action bar title to the collection's name, and passes the style from
 * the success state to the fragment's updateSponsor.
 */
package app.shopping.feed;

import android.view.View;

import app.theme.ToolbarUtil;

import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment;

import shopping.collections.ShoppingCollection;

import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedViewModel;

public final class ShoppingLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ShoppingCollectionHostFeedFragment fragment;
    public final ShoppingCollection source;
    public final ShoppingCollectionHostFeedViewModel.CollectionState.SuccessState callback;

    public ShoppingLayoutChangeListener(ShoppingCollectionHostFeedFragment fragment, ShoppingCollection source, ShoppingCollectionHostFeedViewModel.CollectionState.SuccessState callback) {
        this.fragment = fragment;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first keeps the work to one run. Otherwise every later layout pass would
        // set the title and sponsor again.
        view.removeOnLayoutChangeListener(this);
        ToolbarUtil.INSTANCE.setActionBarTitle(this.fragment, this.source.getName());
        this.fragment.updateSponsor(this.callback.getStyle());
    }
}
