package comments3

import com.velvera.services.models.comments.CommentEdit
import model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/*
 * API Call for editing comments
 */
suspend fun CommentsViewModel.editComment(model : CommentModel, text : String) {
    try {
        // A non-numeric id makes parseInt throw; the catch only logs it, so the UI is not updated.
        repository.api.editComment(userId(), Integer.parseInt(model.id),
            CommentEdit(text))
        // if it succeeds, update just the edited comment
        withContext(Dispatchers.Main) {
            editCommentUpdate(model, text)
        }
    } catch (e : Exception) {
        Logger2.d(e,"Error editing comment")
    }
}
