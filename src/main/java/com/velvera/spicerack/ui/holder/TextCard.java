/*
 * Text-only card: the parent binds the numbered header, and the description view is then filled
 * from the item's TextSpice.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.TextSpice;
import com.velvera.toolkit.content.FlowItem;

public class TextCard extends SpiceCard {
    TextView mDescription;

    public TextCard(View view) {
        super(view);
        mDescription = DensityUtils.findView(view, Resources2.Id.spice_text_description);
    }

    @Override
    public void populateFrom(final FlowItem objectToPopulateFrom) {
        super.populateFrom(objectToPopulateFrom);

        // Other content types skip the description step, while the header is still bound by the
        // parent.
        if (objectToPopulateFrom.getContent() instanceof TextSpice) {
            TextSpice textSpice = (TextSpice) objectToPopulateFrom.getContent();

            setText(mDescription, textSpice.getDescription(), true);
        }
    }
}
