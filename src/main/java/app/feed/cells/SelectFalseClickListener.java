/*
 * Handles a tap on the negative answer of a shopping preference cell. It records false on the
 * shared preference state first, then tells the adapter's listener, if one is set, along with the
 * row position.
 */
package app.feed.cells;

import android.view.View;

import app.feed4.ShoppingPreferenceChanged;

import com.velvera.android.feed.cells.ShoppingPrefAdapter;

public final class SelectFalseClickListener implements View.OnClickListener {

    public final ShoppingPreferenceModel state;
    public final ShoppingPrefAdapter cellBinding;
    public final int position;

    public SelectFalseClickListener(ShoppingPreferenceModel state, ShoppingPrefAdapter cellBinding, int position) {
        this.state = state;
        this.cellBinding = cellBinding;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The state changes even when no listener is attached.
        this.state.setHasAnsweredYes(Boolean.FALSE);
        ShoppingPreferenceChanged listener = this.cellBinding.shoppingPrefListener;
        if (listener != null) {
            listener.invoke(Boolean.FALSE, this.position);
        }
    }
}
