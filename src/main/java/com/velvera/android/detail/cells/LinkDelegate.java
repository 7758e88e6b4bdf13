/*
 * Cell binder that shows an action item's URL as the caption of a link cell, after the base binder
 * runs. The two bind overloads repeat the same steps for the two holder types the base class uses.
 */
package com.velvera.android.detail.cells;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.veltador.cells.ActionItem;
import app.veltador.cells.DetailItem;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class LinkDelegate extends RelatedContentCellBinder {
    @Override
    public final void bind(RecyclerView.ViewHolder cell, Object item) {
        CaptionViewHolder2 holder = (CaptionViewHolder2) cell;
        ActionItem actionItem = (ActionItem) item;
        super.bind(holder, actionItem);
        // The base bind has already run for a null item; only the caption text is left unchanged.
        if (actionItem == null) {
            return;
        }
        // The caption shows the raw actionUrl string.
        holder.getCaptionView().setText(actionItem.actionUrl);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CaptionViewHolder2(AndroidUtils.inflateView(parent, R.layout.cell_link));
    }

    @Override
    public final void bind(RelatedContentTextHolder cell, DetailItem item) {
        CaptionViewHolder2 holder = (CaptionViewHolder2) cell;
        ActionItem actionItem = (ActionItem) item;
        super.bind(holder, actionItem);
        if (actionItem == null) {
            return;
        }
        holder.getCaptionView().setText(actionItem.actionUrl);
    }
}
