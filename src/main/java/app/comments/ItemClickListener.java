/*
 * Click handler tied to one comment: it reads the adapter's actionListener at click time, so a
 * listener set later still gets the stored comment, and a null listener makes the click do
 * nothing.
 */
package app.comments;

import android.view.View;

import app.comments.model.CommentModel;

public final class ItemClickListener implements View.OnClickListener {
    public final CommentAdapter owner;
    public final CommentModel item;

    public ItemClickListener(CommentAdapter owner, CommentModel item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CommentAdapter.CommentActionListener commentActionListener = this.owner.actionListener;
        if (commentActionListener != null) {
            commentActionListener.onItemClick(this.item);
        }
    }
}
