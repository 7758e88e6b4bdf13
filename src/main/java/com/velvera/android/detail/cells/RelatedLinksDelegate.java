/*
 * Presenter for a related-links cell. It shows the model's heading as a title and fills an inner
 * vertical list with the model's articles, all drawn by one shared RelatedLinkCellDelegate. On
 * each bind, the shared delegate is first given the cell's adapter position as its page index.
 */
package com.velvera.android.detail.cells;

import android.content.Context;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ListPresenterAdapter;
import app.feed.Presenter;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 0)
public final class RelatedLinksDelegate extends Presenter {
    /**
     * One instance shared by every cell this presenter binds; its page index holds the position of
     * the cell bound most recently.
     */
    public final RelatedLinkCellDelegate positions = new RelatedLinkCellDelegate();

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RelatedArticlesViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_related_link_title));
    }

    @Override
    public final void bind(RecyclerView.ViewHolder cell, Object item) {
        RelatedArticlesViewHolder holder = (RelatedArticlesViewHolder) cell;
        ArticleListModel model = (ArticleListModel) item;
        // A null model leaves the holder as it was.
        if (model == null) {
            return;
        }
        int adapterPosition = holder.getAdapterPosition();
        RelatedLinkCellDelegate relatedLinkCellDelegate = this.positions;
        relatedLinkCellDelegate.setPageIndex(adapterPosition);
        holder.getTitleView().setText(model.getHeading());
        Context context = holder.itemView.getContext();
        // A new layout manager and adapter are set on every bind, replacing whatever the recycled
        // holder held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        RecyclerView articlesRecyclerView = holder.getArticlesRecyclerView();
        articlesRecyclerView.setLayoutManager(linearLayoutManager);
        articlesRecyclerView.setAdapter(new ListPresenterAdapter<>(model.getArticles(), relatedLinkCellDelegate));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder cell) {
        RelatedArticlesViewHolder holder = (RelatedArticlesViewHolder) cell;
    }
}
