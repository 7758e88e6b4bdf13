package comments3

import commentmodels.CommentModel

/*
 * update UI after successful edit comment api request
 */
suspend fun CellItems.editCommentUpdate(model : CommentModel, text : String) {
    // update comment page
    commentPage.value?.let { page ->
        commentPage.value = page.copy().apply {
            // Only top-level comments and their direct replies are searched; deeper replies keep
            // the old body.
            comments = comments
                .map {
                    if (it.id == model.id) {
                        it.copy(body = text)
                    } else {
                        // updating comments that are children to model
                        val replies = it.replies
                            .map {
                                if (it is CommentModel && it.id == model.id) {
                                    it.copy(body = text)
                                } else it
                            }
                        // Copy the parent only when one of its replies changed, so untouched
                        // comments keep their instance.
                        if (replies != it.replies) {
                            it.copy(replies = replies)
                        } else it
                    }
                }
        }
    }
    // notify of net change
    updates.emit(model)
}
