package app.shopping;

import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment;
import com.google.android.material.appbar.AppBarLayout;

public final class ShoppingPlusOffsetListener implements AppBarLayout.f {
    public final ShoppingPlusHostFragment fragment;

    public ShoppingPlusOffsetListener(ShoppingPlusHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(int offset) {
        // Only an offset of exactly 0 clears the flag; any partial collapse counts as scrolled.
        this.fragment.isAppBarScrolled = offset != 0;
    }
}
