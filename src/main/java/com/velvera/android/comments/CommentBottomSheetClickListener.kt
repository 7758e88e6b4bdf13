package com.velvera.android.comments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvera.android.R
import comments3.CameraPermissionClickListener
import comments3.PhotoPickerDialogClickListener
import model.CommentModel
import o6.KeyboardUtils

/**
 * The comments screen's answers to its bottom sheet: post the text (and picture) as a comment, or
 * as a reply to [replyTo]; save an edit; add a picture (camera or gallery) or drop the attached one.
 */
class CommentBottomSheetClickListener(
    private val fragment: CommentsFragment,
    private val sheet: CommentsBottomSheet,
) : CommentsBottomSheet.CommentBottomSheetListener {

    /** The comment the next post answers (set by a click on its row); null for a new comment. */
    var replyTo: CommentModel? = null

    override fun onPostClicked() {
        val text = sheet.commentText.orEmpty()
        val editing = sheet.editingComment
        if (editing != null) {
            fragment.viewModel.editComment(editing, text)
        } else if (!fragment.viewModel.isSignedIn()) {
            // Signed out: the comment waits for sign-in (request code 3; the fragment posts the sheet's text on the result).
            fragment.viewModel.commentActionEvent.value = 3
        } else {
            fragment.viewModel.postComment(text, replyTo)
        }
        KeyboardUtils.hideKeyboard(fragment.requireContext(), sheet)
    }

    override fun onDismissed() {
        replyTo = null
        sheet.setReplyTo(null)
    }

    override fun onEditClicked(comment: CommentModel) = sheet.setEditComment(comment)

    /**
     * The sheet reports both the input's picture icon (shown while no picture is attached) and a
     * click on the attached picture here: the icon asks for the camera or the gallery, the picture
     * is dropped.
     */
    override fun onImageRemoved() {
        if (sheet.imageSubmissionContainer.visibility == View.VISIBLE) {
            fragment.removeCommentImage()
        } else {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.comments_picture)
                .setPositiveButton(R.string.comments_take_photo, CameraPermissionClickListener(fragment))
                .setNeutralButton(R.string.comments_choose_photo, PhotoPickerDialogClickListener(fragment))
                .show()
        }
    }
}
