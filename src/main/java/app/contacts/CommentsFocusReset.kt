/*
 * Runs one action chosen by type: 0 marks the ContactManager target pending, 1 invokes a
 * RefreshProductsAction target, and any other value clears the comment input's focus and editing
 * comment; a target of the wrong class throws ClassCastException.
 */
package app.contacts

import app.contact.ContactManager
import com.velvera.android.comments.CommentsFragment
import com.velvera.android.subscriptions.RefreshProductsAction

class CommentsFocusReset(val target: Any, val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                (target as ContactManager).pending = true
            }
            1 -> {
                (target as RefreshProductsAction).invoke()
            }
            else -> {
                target as CommentsFragment
                target.requireBinding().bottomSheet.commentInput.clearFocus()
                target.requireBinding().bottomSheet.editingComment = null
            }
        }
    }
}
