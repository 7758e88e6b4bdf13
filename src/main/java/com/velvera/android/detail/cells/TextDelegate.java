/*
 * Cell binder for plain text cells: it inflates cell_text into a generic CellViewHolder and leaves
 * all binding to the base RelatedContentCellBinder.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.veltador.cells.CellViewHolder;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class TextDelegate extends RelatedContentCellBinder {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CellViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_text));
    }
}
