/*
 * Presenter for the 'more comments' row: onCreateViewHolder inflates cell_more_comments into a
 * MoreCommentsViewHolder, and bind gives the row's button a debounced listener that carries that
 * row's CommentCursor. host is read only when the button is tapped, and while it is null a tap
 * shows the loading state without requesting comments.
 */
package app.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.bridge.CommentsFragmentHolder;
import app.comments.model.CommentCursor;
import app.feed.Presenter;
import app.ui3.ViewExtensionsKt;
import app.viewbinding.CellMoreCommentsBinding;

import com.velvera.android.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

@StabilityInferred(parameters = 0)
public final class MoreCommentsDelegate extends Presenter {
    public CommentsFragmentHolder host;

    /**
     * Nothing is released on recycle; the next bind with data replaces the click listener.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object data) {
        MoreCommentsViewHolder moreCommentsViewHolder = (MoreCommentsViewHolder) holder;
        CommentCursor commentCursor = (CommentCursor) data;
        // A null item returns early and leaves any listener from an earlier bind on the button.
        if (commentCursor == null) {
            return;
        }
        CellMoreCommentsBinding cellMoreCommentsBinding = moreCommentsViewHolder.binding;
        ViewExtensionsKt.setDebouncedClickListener(cellMoreCommentsBinding.viewMoreComments,
                new MoreCommentsClickListener(this, commentCursor, moreCommentsViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent and not attached, so the layout params are set by hand below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_more_comments, null, false);
        // id names the child being looked up, so the exception below reports the first one
        // missing.
        int id = R.id.loading_indicator;
        CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view,
                R.id.loading_indicator);
        if (loadingIndicator != null) {
            id = R.id.view_more_comments;
            TextView viewMoreComments = (TextView) ViewBindings.findChildViewById(view, R.id.view_more_comments);
            if (viewMoreComments != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                final CellMoreCommentsBinding inflate = new CellMoreCommentsBinding(root, loadingIndicator, viewMoreComments);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the list's width and
                // is as tall as its content.
                root.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
                return new MoreCommentsViewHolder(inflate);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
