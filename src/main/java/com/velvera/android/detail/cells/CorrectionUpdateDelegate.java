/*
 * Cell binder that shows a link item's URL as the caption of a correction-update cell, after the
 * base binder has done its own binding. The two bind overloads do the same work, one for
 * RecyclerView holders and one for the base holder type.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.veltador.cells.DetailItem;
import app.veltador.cells.LinkItem;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class CorrectionUpdateDelegate extends RelatedContentCellBinder {
    @Override
    public final void bind(RecyclerView.ViewHolder cell, Object item) {
        CaptionViewHolder holder = (CaptionViewHolder) cell;
        LinkItem linkItem = (LinkItem) item;
        super.bind(holder, linkItem);
        // A null item still goes through the base bind first; only the caption is skipped.
        if (linkItem == null) {
            return;
        }
        holder.getCaption().setText(linkItem.url);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CaptionViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_correction_update));
    }

    @Override
    public final void bind(RelatedContentTextHolder cell, DetailItem item) {
        CaptionViewHolder holder = (CaptionViewHolder) cell;
        LinkItem linkItem = (LinkItem) item;
        super.bind(holder, linkItem);
        if (linkItem == null) {
            return;
        }
        holder.getCaption().setText(linkItem.url);
    }
}
