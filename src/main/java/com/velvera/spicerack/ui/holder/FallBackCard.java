/*
 * Renders an item by passing its SpiceItem content to the holder's own root view, which is a web
 * view that does the drawing.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;

import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.ui.view.SpicyWebView;
import com.velvera.toolkit.content.FlowItem;

public class FallBackCard extends SpicyViewHolder {

    /** Constructs a new instance of {@link com.velvera.spicerack.ui.holder.FallBackCard}. */
    public FallBackCard(View itemView) {
        super(itemView);
    }

    @Override
    public void populateFrom(FlowItem flowItem) {
        SpiceItem spiceItem = (SpiceItem) flowItem.getContent();
        // The holder must be built around a SpicyWebView as its root view; any other view type
        // throws ClassCastException here.
        SpicyWebView spicyWebView = (SpicyWebView) itemView;
        spicyWebView.populateFrom(spiceItem);
    }
}
