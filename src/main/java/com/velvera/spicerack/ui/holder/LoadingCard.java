/*
 * View holder for a loading row that finds its progress bar once at construction; binding a feed
 * item changes nothing, and hide() makes the bar invisible while keeping its space in the layout.
 */
package com.velvera.spicerack.ui.holder;

import android.view.View;
import android.widget.ProgressBar;

import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.Resources2;
import com.velvera.toolkit.content.FlowItem;

public class LoadingCard extends SpicyViewHolder {
    private ProgressBar mProgressBar;

    public LoadingCard(View view) {
        super(view);
        mProgressBar = DensityUtils.findView(view, Resources2.Id.loading_view);
    }

    @Override
    public void populateFrom(FlowItem objectToPopulateFrom) {
    }

    public void hide() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }
}
