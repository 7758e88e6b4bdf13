/*
 * Abstract base for content cards that binds the shared header from the item's SubBuzz and
 * prefixes a positive item number to it. The subclasses here call populateFrom first and then bind
 * their own views.
 */
package com.velvera.spicerack.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.toolkit.content.FlowItem;

abstract public class SpiceCard extends SpicyViewHolder {

    protected TextView mHeader;

    public SpiceCard(View view) {
        super(view);
        mHeader = DensityUtils.findView(view, Resources2.Id.spice_component_header);
    }

    @Override
    public void populateFrom(final FlowItem objectToPopulateFrom) {
        SubBuzz subBuzz = (SubBuzz) objectToPopulateFrom.getContent();
        String header = subBuzz.getHeader();
        if (subBuzz.getNumber() > 0) {
            // Number 3 with header "Salt" gives 3\. Salt, because the literal holds a backslash
            // before the dot; an empty or null header gives just 3\. with its trailing space. A
            // number of zero or below leaves the header as it is.
            String number = subBuzz.getNumber() + "\\. ";
            if (TextUtils.isEmpty(header)) {
                header = number;
            } else {
                header = number + header;
            }
        }
        setText(mHeader, header, true);
    }
}
