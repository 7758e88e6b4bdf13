/*
 * Cell binder for three-image photo sets; createViewHolder inflates cell_photoset_3 into a
 * PhotosetThreeHolder, and binding comes from PhotoSetCellBinder.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class PhotosetThreeDelegate extends PhotoSetCellBinder {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PhotosetThreeHolder(AndroidUtils.inflateView(parent, R.layout.cell_photoset_3));
    }
}
