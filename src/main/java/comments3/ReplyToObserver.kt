/*
 * Copies the observed comment's replyTo value into the reply text field, or clears the field's
 * replyTo when the comment is null.
 */
package comments3

import androidx.lifecycle.Observer
import com.velvera.android.comments.CommentsFragment
import commentmodel.CommentModel

internal class ReplyToObserver(private val fragment: CommentsFragment) : Observer<CommentModel?> {
    override fun onChanged(comment: CommentModel?) {
        when (comment) {
            null -> fragment.binding.replyText.replyTo = null
            else -> fragment.binding.replyText.replyTo = comment.replyTo
        }
    }
}
