/*
 * Callbacks for when the initial related item's view attaches to or detaches from the list.
 */
package com.velvera.spicerack.ui.itemdecoration;

import android.view.View;

public interface RelatedItemViewListener {

    void onInitialRelatedItemViewAttached(View initialRelatedItemView);

    void onInitialRelatedItemViewDetached();
}
