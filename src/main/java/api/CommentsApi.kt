/*
 * Declares the comments service calls. Comment lists all come from one GET path, filtered by
 * content, by author or by parent comment, and later pages are fetched through a caller-supplied
 * URL. Writes carry the acting user in an X-User-ID header. Edits and deletes are suspend
 * functions with no result, so they return quietly on success and, as suspend Retrofit calls,
 * throw on a non-2xx status; the Call-based methods leave status handling to the caller.
 */
package api

import com.velvera.services.models.comments.CommentDeleteRequest
import com.velvera.services.models.comments.CommentEdit
import com.velvera.services.models.comments.CommentPost
import com.velvera.services.models.comments.CommentsListResponse
import com.velvera.services.models.comments.ImageCommentPost
import com.velvera.services.models.comments.PostResponse
import com.velvera.services.models.comments.Reaction
import com.velvera.services.models.comments.ResultsResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CommentsApi {

    /**
     * Retrofit drops a query parameter only when its value is null, so all five of these non-null
     * strings are always sent.
     */
    @GET("/comments-api/v1/comments")
    fun getCommentsForBuzz(
        @Query("content_type") content_type: String,
        @Query("content_id") buzz_id: String,
        @Query("sort") sort: String,
        @Query("start_id") start_id: String,
        @Query("start_love_count") start_love_count: String
    ): Call<CommentsListResponse>

    /**
     * The header and the user_id filter are separate arguments, so they can carry different
     * values.
     */
    @GET("/comments-api/v1/comments")
    fun getCommentsByUser(
        @Header("X-User-ID") userId: String,
        @Query("user_id") user_id: String,
        @Query("sort") sort: String
    ): Call<CommentsListResponse>

    @GET("/comments-api/v1/comments")
    fun getComments(
        @Query("parent_id") parent_id: String,
        @Query("start_id") start_id: String
    ): Call<CommentsListResponse>

    @GET
    fun getCommentsNext(
        @Header("X-User-ID") userId: String,
        @Url next_url: String
    ): Call<CommentsListResponse>

    @POST("/comments-api/v1/comments")
    fun postComment(@Header("X-User-ID") userId: String,
                    @Body post: CommentPost): Call<PostResponse>

    @POST("/comments-api/v1/comments")
    fun postImageComment(@Header("X-User-ID") userId: String,
                         @Body imgPost: ImageCommentPost): Call<PostResponse>

    @PATCH("/comments-api/v1/comments/{id}")
    suspend fun editComment(
        @Header("X-User-ID") userId: String,
        @Path("id") commentId: Int,
        @Body commentEdit: CommentEdit
    )

    @HTTP(method = "DELETE", path = "/comments-api/v1/comments/{id}",
        hasBody = true)
    suspend fun deleteComment(
        @Header("X-User-ID") userId: String,
        @Path("id") commentId: Int,
        @Body commentDelete: CommentDeleteRequest
    )

    @POST("/comments-api/v1/comments/{id}/reactions")
    fun postReaction(
        @Header("X-User-ID") userId: String,
        @Path("id") comment_id: String,
        @Body reaction: Reaction
    ): Call<ResponseBody>

    /**
     * The reaction goes into the path, and Retrofit percent-encodes any characters in it that are
     * not allowed in a path segment.
     */
    @DELETE("/comments-api/v1/comments/{id}/reactions/{reaction}")
    fun deleteReaction(
        @Header("X-User-ID") userId: String,
        @Path("id") comment_id: String,
        @Path("reaction") reaction: String
    ): Call<Unit>

    /**
     * Each element of id becomes its own query parameter; for example, listOf("4", "9") produces
     * id=4&id=9.
     */
    @GET("/comments-api/v1/reactions")
    fun getReactions(
        @Header("X-User-ID") userId: String,
        @Query("content_type") content_type: String,
        @Query("content_id") content_id: String,
        @Query("id") id: List<String>
    ): Call<ResultsResponse>
}
