/*
 * Holder for one 'more comments' row; its binding gives bind and the click listener access to the
 * button and loading indicator.
 */
package app.comments;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.CellMoreCommentsBinding;

@StabilityInferred(parameters = 0)
public final class MoreCommentsViewHolder extends RecyclerView.ViewHolder {
    public final CellMoreCommentsBinding binding;

    public MoreCommentsViewHolder(CellMoreCommentsBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
