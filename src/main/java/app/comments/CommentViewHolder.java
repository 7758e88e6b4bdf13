/*
 * Holds one comment cell's view binding and gives its root view to RecyclerView as the item view,
 * so binding code can reach each child view.
 */
package app.comments;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.CellCommentBinding;

@StabilityInferred(parameters = 0)
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final CellCommentBinding binding;

    public CommentViewHolder(CellCommentBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
