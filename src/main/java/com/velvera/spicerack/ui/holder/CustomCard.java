/*
 * Holder whose populateFrom does nothing, so the item view keeps whatever its layout already
 * shows.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;

import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.toolkit.content.FlowItem;

public class CustomCard extends SpicyViewHolder {

    public CustomCard(View itemView) {
        super(itemView);
    }

    @Override
    public void populateFrom(FlowItem flowItem) {
        // do nothing
    }
}
