/*
 * Recycler view holder for a comments cell binding; the binding's root view becomes the item view.
 */
package app.cells;

import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.CellMyCommentsBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final CellMyCommentsBinding binding;

    public BindingViewHolder(final CellMyCommentsBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

}
