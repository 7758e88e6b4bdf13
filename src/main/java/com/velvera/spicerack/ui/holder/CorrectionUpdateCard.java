/*
 * Card holder for a correction update. The constructor looks up the description and caption text
 * views once, and populateFrom runs the base card binding before filling both views from the
 * item's content.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.CorrectionUpdateSpice;
import com.velvera.toolkit.content.FlowItem;

public class CorrectionUpdateCard extends SpiceCard {
    private TextView mDescriptionText;
    private TextView mCaptionText;

    public CorrectionUpdateCard(View itemView) {
        super(itemView);
        mDescriptionText = (TextView) DensityUtils.findView(itemView, Resources2.Id.spice_update_correction_description);
        mCaptionText = (TextView) DensityUtils.findView(itemView, Resources2.Id.spice_update_correction_caption);
    }

    @Override
    public void populateFrom(FlowItem flowItem) {
        super.populateFrom(flowItem);
        // The item's content must be a CorrectionUpdateSpice, or this cast throws
        // ClassCastException.
        CorrectionUpdateSpice updateSpice = (CorrectionUpdateSpice) flowItem.getContent();
        setText(mDescriptionText, updateSpice.getDescription(), true);
        setText(mCaptionText, updateSpice.getCaption(), true);
    }
}
