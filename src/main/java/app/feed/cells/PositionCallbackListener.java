/*
 * Forwards a link tap to the adapter's click handler, passing the row position captured at
 * creation rather than the tapped url.
 */
package app.feed.cells;

import app.ui.links.UrlClickMovementMethod.UrlCallback;

import com.velvera.android.feed.cells.ShoppingPrefAdapter;

public final class PositionCallbackListener implements UrlCallback {
    public final ShoppingPrefAdapter cellBinding;
    public final int position;

    public PositionCallbackListener(ShoppingPrefAdapter cellBinding, int position) {
        this.cellBinding = cellBinding;
        this.position = position;
    }

    @Override
    public final void onUrlClick(String url) {
        // The handler is read at tap time, so a later replacement on the adapter takes effect, and
        // a null handler makes the tap do nothing.
        kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> clickHandler = this.cellBinding.shoppingPrefClickHandler;
        if (clickHandler != null) {
            clickHandler.invoke(this.position);
        }
    }
}
