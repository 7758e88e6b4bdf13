/*
 * Turns comment API responses into display models. mapCommentsList maps each list item through
 * mapComment, which recurses into nested children so the whole reply tree is built in one pass.
 * Both mapComment and mapPost turn second-based timestamps into milliseconds and format them with
 * the device locale's medium date and short time. mapMyComment instead keeps the raw timestamp and
 * pairs a comment with the post it belongs to.
 */
package comments

import android.net.Uri
import model.CommentCursor
import model.CommentItem
import model.CommentModel
import model.CommentPage
import app.cells.MyCommentsCellModel
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.services.models.comments.CommentItemResponse
import com.velvera.services.models.comments.CommentsListResponse
import com.velvera.services.models.comments.PostResponse
import com.velvera.services.models.weaver.WeaverPost
import java.text.DateFormat
import java.util.Date
import logging.Logger2

fun mapCommentsList(commentsListResponse: CommentsListResponse, isReply: Boolean): CommentPage {
    // A null results list gives an empty page. Any item whose mapping throws, for example through
    // a `!!` on a missing field, is logged and dropped so the rest of the page survives.
    val comments = commentsListResponse.results?.mapNotNull { commentResponse ->
        runCatching {
            mapComment(commentResponse, isReply)
        }.onFailure {
            Logger2.i("failed to map response item: $commentResponse")
        }.getOrNull()
    }.orEmpty()

    return CommentPage(commentsListResponse.count, commentsListResponse.next, comments)
}

fun mapComment(commentResponse: CommentItemResponse, isReply: Boolean): CommentModel {
    // Children are always mapped with isReply = true, whatever flag the caller passed. A null
    // children list gives an empty list.
    val children = commentResponse.children?.let { list ->
        val mappedComments: MutableList<CommentItem> = list.mapTo(mutableListOf()) {
            mapComment(it, isReply = true)
        }
        // For a next URL such as "...?parent_id=5&start_id=9", CommentCursor("5", "9") is appended
        // after the loaded replies. If either parameter is missing or blank, no cursor is added.
        commentResponse.next?.let {
            val parentId = Uri.parse(it).getQueryParameter("parent_id")
            val startId = Uri.parse(it).getQueryParameter("start_id")
            if (parentId.isNotNullOrBlank() && startId.isNotNullOrBlank()) {
                mappedComments.add(CommentCursor(parentId!!, startId!!))
            }
        }
        mappedComments.toList()
    }.orEmpty()
    val editedAt = commentResponse.edited_at
    // The `!!` on id, user_id, created_at, love_count and user throw when those fields are absent.
    // The author name falls back to username only when display_name is null. A created_at of 60
    // becomes Date(60000).
    return CommentModel(
        commentId = commentResponse.id!!.toString(),
        contentId = commentResponse.user_id!!.toInt(),
        parentId = commentResponse.parent_id.toString(),
        children = children,
        createdAtDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(commentResponse.created_at!! * 1000)),
        editedAtDate = editedAt?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it * 1000)) },
        loveCount = commentResponse.love_count!!,
        pictureUrl = commentResponse.picture_url,
        blurb = commentResponse.blurb,
        authorAvatarUrl = commentResponse.user?.image,
        authorFullName = commentResponse.user!!.display_name ?: commentResponse.user!!.username!!,
        isReply = isReply,
        isEdited = editedAt != null,
    )
}

/**
 * Every `!!` here throws when its field is missing, including the avatar image and the post name.
 * getMyComments catches that per comment.
 */
fun mapMyComment(commentResponse: CommentItemResponse, post: WeaverPost): MyCommentsCellModel {
    return MyCommentsCellModel(
        id = commentResponse.id!!,
        parentId = commentResponse.parent_id,
        buzzId = commentResponse.content_id!!,
        user = MyCommentsCellModel.User(
            displayName = commentResponse.user!!.display_name ?: commentResponse.user!!.username!!,
            image = commentResponse.user?.image!!,
        ),
        title = post.name!!,
        blurb = commentResponse.blurb!!,
        createdAt = commentResponse.created_at!!,
        loveCount = commentResponse.love_count!!,
        pictureURL = commentResponse.picture_url,
    )
}

/**
 * Author name and avatar come from the caller, not the response. The result has no children, zero
 * loves and is never edited.
 */
internal fun mapPost(
    postResponse: PostResponse,
    isReply: Boolean,
    userName: String,
    authorAvatarUrl: String?
): CommentModel {
    return CommentModel(
        commentId = postResponse.id.toString(),
        contentId = postResponse.user_id,
        parentId = postResponse.parent_id.toString(),
        children = emptyList(),
        createdAtDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(postResponse.created_at * 1000)),
        editedAtDate = null,
        loveCount = 0,
        pictureUrl = postResponse.picture_url,
        blurb = postResponse.blurb,
        authorAvatarUrl = authorAvatarUrl,
        authorFullName = userName,
        isReply = isReply,
        isEdited = false,
    )
}
