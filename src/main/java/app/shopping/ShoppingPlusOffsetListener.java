/*
 * Forwards app bar offset changes to the fragment as a collapsed flag. Any nonzero offset counts
 * as collapsed, so only 0 reports expanded, and an offset of -1 already reports collapsed.
 */
package app.shopping;

import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment;
import com.google.android.material.appbar.AppBarLayout;

public final class ShoppingPlusOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ShoppingPlusHostFragment fragment;

    public ShoppingPlusOffsetListener(ShoppingPlusHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        this.fragment.setAppBarCollapsed(offset != 0);
    }
}
