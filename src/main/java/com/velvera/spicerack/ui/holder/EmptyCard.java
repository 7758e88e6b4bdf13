/*
 * Placeholder holder that binds no data: populateFrom ignores the item, leaving the view as
 * inflated.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;

import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.toolkit.content.FlowItem;

public class EmptyCard extends SpicyViewHolder {

    public EmptyCard(View itemView) {
        super(itemView);
    }

    @Override
    public void populateFrom(FlowItem flowItem) {
        // do nothing
    }
}
