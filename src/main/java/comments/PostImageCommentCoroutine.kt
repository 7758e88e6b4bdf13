package comments

import com.velvera.services.models.comments.ImageCommentPost
import app.network.call.await

/**
 * Posts a comment containing an image through the comments API.
 */
class PostImageCommentCoroutine(
    private val repository: CommentsRepository,
    private val userId: String,
    private val imagePost: ImageCommentPost
) {
    /**
     * Sends the request and leaves all response and error handling to the repository.
     */
    suspend operator fun invoke() = repository.handlePostImageResponse(
        repository.api.postImageComment(userId, imagePost).await()
    )
}
