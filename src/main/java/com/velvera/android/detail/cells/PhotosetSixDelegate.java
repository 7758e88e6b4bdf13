/*
 * Cell binder for six-image photo sets, which inflates cell_photoset_6 into a PhotosetSixHolder
 * and relies on PhotoSetCellBinder for binding.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class PhotosetSixDelegate extends PhotoSetCellBinder {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PhotosetSixHolder(AndroidUtils.inflateView(parent, R.layout.cell_photoset_6));
    }
}
