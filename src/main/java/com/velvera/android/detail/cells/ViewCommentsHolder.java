/*
 * Plain view holder for the view-comments cell; it adds nothing beyond passing the inflated view
 * to RecyclerView.ViewHolder.
 */
package com.velvera.android.detail.cells;

import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

@StabilityInferred(parameters = 0)
public final class ViewCommentsHolder extends RecyclerView.ViewHolder {
    public ViewCommentsHolder(View view) {
        super(view);
    }
}
