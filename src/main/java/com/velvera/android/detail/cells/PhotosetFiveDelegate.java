/*
 * Cell binder for a five-image photo set: it inflates the cell_photoset_5 layout into a
 * PhotosetFiveHolder and leaves all binding to the base photo-set binder.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class PhotosetFiveDelegate extends PhotoSetCellBinder {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PhotosetFiveHolder(AndroidUtils.inflateView(parent, R.layout.cell_photoset_5));
    }
}
