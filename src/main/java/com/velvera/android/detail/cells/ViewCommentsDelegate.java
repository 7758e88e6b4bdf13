/*
 * Presenter for the view-comments cell. It inflates cell_view_comments into a ViewCommentsHolder,
 * and bind and onViewRecycled only cast their arguments, so the cell shows what its layout
 * defines.
 */
package com.velvera.android.detail.cells;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.veltador.cells.Placeholder;
import app.feed.Presenter;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class ViewCommentsDelegate extends Presenter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = AndroidUtils.inflateView(parent, R.layout.cell_view_comments);
        ViewCommentsHolder viewCommentsHolder = new ViewCommentsHolder(itemView);
        ConstraintLayout viewCommentsCard = (ConstraintLayout) itemView.findViewById(R.id.view_comments_card);
        return viewCommentsHolder;
    }

    @Override
    public final void bind(RecyclerView.ViewHolder cell, Object item) {
        ViewCommentsHolder holder = (ViewCommentsHolder) cell;
        // The item is cast to Placeholder, so binding any other item type throws a
        // ClassCastException, while a null item passes the cast.
        Placeholder placeholder = (Placeholder) item;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder cell) {
        ViewCommentsHolder holder = (ViewCommentsHolder) cell;
    }
}
