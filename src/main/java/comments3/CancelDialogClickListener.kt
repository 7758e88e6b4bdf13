/*
 * Dialog button handler that sends a "cancel" analytics event for the stored comment model through
 * the fragment.
 */
package comments3

import android.content.DialogInterface
import com.velvera.android.comments.CommentsFragment
import model.CommentModel
import cordial2.CommentsAnalytics

class CancelDialogClickListener(private val fragment : CommentsFragment,private val model : CommentModel) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        CommentsAnalytics.sendCommentModelEvent(fragment,"cancel",model)
    }
}
