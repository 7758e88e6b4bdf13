package comments3

import model.CommentModel

/*
 * update UI after successful edit comment api request
 */
suspend fun CommentsViewModel.editCommentUpdate(model : CommentModel, text : String) {
    // update comment page
    pages.value?.let { page ->
        pages.value = page.copy().apply {
            // Only top-level comments and their direct replies are searched; deeper replies keep
            // the old body.
            comments = comments
                .map {
                    if (it.id == model.id) {
                        it.copy(blurb = text)
                    } else {
                        // updating comments that are children to model
                        val replies = it.children
                            .map {
                                if (it is CommentModel && it.id == model.id) {
                                    it.copy(blurb = text)
                                } else it
                            }
                        // Copy the parent only when one of its replies changed, so untouched
                        // comments keep their instance.
                        if (replies != it.children) {
                            it.copy(children = replies)
                        } else it
                    }
                }
        }
    }
    // notify of net change
    updates.emit(model)
}
