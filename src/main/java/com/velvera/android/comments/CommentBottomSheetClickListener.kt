package com.velvera.android.comments

import model.CommentModel
import o6.KeyboardUtils

/**
 * The comments screen's answers to its bottom sheet: post the text (and picture) as a comment, or
 * as a reply to [replyTo]; save an edit; drop the picture.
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

    override fun onImageRemoved() = fragment.removeCommentImage()
}
