/*
 * Dialog button handler that passes the stored comment and reaction type to the fragment's
 * reaction handler on confirmation.
 */
package comments3

import android.content.DialogInterface
import com.velvera.android.comments.CommentsFragment
import commentmodels.CommentModel

class ConfirmChoiceClickListener(
    private val fragment : CommentsFragment,
    private val model : CommentModel,
    private val reactionType : Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        fragment.onReactionSelected(model, reactionType)
    }
}
