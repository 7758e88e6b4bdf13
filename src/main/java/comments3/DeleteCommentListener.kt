/*
 * Dialog click listener that deletes the captured comment through the view model. The which
 * argument is not read.
 */
package comments3

import android.content.DialogInterface
import com.velvera.android.comments.CommentsFragment
import model.CommentModel

internal class DeleteCommentListener(
    private val fragment: CommentsFragment,
    private val commentToDelete: CommentModel,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.deleteComment(commentToDelete)
    }
}
