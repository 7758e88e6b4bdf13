/*
 * Opens the wishlist overflow menu on tap. It wraps the context in the popup menu style, anchors a
 * popup to the header's more icon and inflates the wishlist menu into it. Item picks go to a menu
 * listener built from the cell and its actions.
 */
package app.feed.cells;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.velvera.android.feed.cells.ProductCellViewHolder;
import com.velvera.android.feed.cells.R;
import com.velvera.android.feed.cells.WishlistCell;

public final class WishlistMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final ProductCellViewHolder header;
    public final WishlistCell cell;
    public final WishlistCellModel actions;

    public WishlistMenuClickListener(Context context, ProductCellViewHolder header, WishlistCell cell, WishlistCellModel actions) {
        this.context = context;
        this.header = header;
        this.cell = cell;
        this.actions = actions;
    }

    @Override
    public final void onClick(View it) {

        // Building the popup on this wrapper gives it the popup style rather than the plain theme
        // of the given context.
        Context wrapper = new ContextThemeWrapper(this.context, R.style.PopupMenu_Style);
        PopupMenu popup = new PopupMenu(wrapper, this.header.getMoreIcon());
        popup.inflate(R.menu.wishlist_menu);

        // A new popup and listener are made on every tap, and nothing is kept between taps.
        popup.setOnMenuItemClickListener(new FeedCellMenuClickListener(this.cell, this.actions));
        popup.show();
    }
}
