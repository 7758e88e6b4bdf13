/*
 * One-shot listener that waits for a view to be attached to a window. It then unregisters itself
 * and calls ShoppingHostFragment.attachSearchBar with the attached view and the fragment.
 */
package app.shopping;

import android.view.View;
import com.velvera.android.home.host.shopping.ShoppingHostFragment;

public final class ShoppingHostAttachListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final ShoppingHostFragment fragment;

    public ShoppingHostAttachListener(View view, ShoppingHostFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        // Unregistering before the setup keeps later attach events from running it again. The
        // removal targets the stored view, the one this listener is expected to be registered on.
        this.view.removeOnAttachStateChangeListener(this);
        ShoppingHostFragment.attachSearchBar(attachedView, this.fragment);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
