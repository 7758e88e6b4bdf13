/*
 * When an edit text attaches to the layout, applies a fixed end-icon visibility. The setting goes
 * on the sheet's commentInputContainer, not on the layout passed in.
 */
package comments3

import com.velvera.android.comments.CommentsBottomSheet
import com.google.android.material.textfield.TextInputLayout

class EndIconVisibilityListener(
    private val sheet: CommentsBottomSheet,
    private val endIconVisible: Boolean
) : TextInputLayout.OnEditTextAttachedListener {
    override fun onEditTextAttached(layout: TextInputLayout) {
        sheet.commentInputContainer.isEndIconVisible = endIconVisible
    }
}
