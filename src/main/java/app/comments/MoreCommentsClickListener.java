/*
 * Handles a tap on a 'view more comments' row: it asks the comments fragment's view model to load
 * more for the cursor's comment id and cursor, then flags the cursor as loading and swaps the
 * row's button for its progress indicator.
 */
package app.comments;

import android.view.View;

import app.bridge.CommentsFragmentHolder;
import app.comments.model.CommentCursor;
import app.viewbinding.CellMoreCommentsBinding;

import com.velvera.android.comments.CommentsFragment;

public final class MoreCommentsClickListener implements View.OnClickListener {
    public final MoreCommentsDelegate adapter;
    public final CommentCursor item;
    public final MoreCommentsViewHolder holder;

    public MoreCommentsClickListener(MoreCommentsDelegate adapter, CommentCursor item, MoreCommentsViewHolder holder) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        MoreCommentsDelegate moreCommentsDelegate = this.adapter;
        MoreCommentsViewHolder vh = this.holder;
        CommentsFragmentHolder commentsFragmentHolder = moreCommentsDelegate.host;
        CommentCursor commentCursor = this.item;
        // Without a host no request goes out, but the row below still switches to its loading
        // look.
        if (commentsFragmentHolder != null) {
            ((CommentsFragment) commentsFragmentHolder.fragment).getViewModel().loadMoreComments(commentCursor.commentId, commentCursor.cursor);
        }
        commentCursor.isLoading = true;
        // Hide the button and show the loading indicator.
        CellMoreCommentsBinding cellMoreCommentsBinding = vh.binding;
        // 8 is View.GONE and 0 is View.VISIBLE, so the button also stops taking layout space.
        cellMoreCommentsBinding.viewMoreComments.setVisibility(8);
        cellMoreCommentsBinding.loadingIndicator.setVisibility(0);
    }
}
