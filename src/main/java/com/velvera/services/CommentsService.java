package com.velvera.services;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.velvera.services.models.comments.CommentPost;
import com.velvera.services.models.comments.CommentsListResponse;
import com.velvera.services.models.comments.ImageCommentPost;
import com.velvera.services.models.comments.PostResponse;
import com.velvera.services.models.comments.Reaction;
import com.velvera.services.models.comments.ResultsResponse;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Api endpoints from our Comments service.
 */
public interface CommentsService {

    /**
     * Retrieve comments for a buzz by providing a buzz_id
     *
     * @param sort    results sort order
     * @param startId unique identifier to get content starting after that item
     * @return CommentsListResponse
     */
    @GET("/comments-api/v1/comments")
    Call<CommentsListResponse> commentsByBuzzId(
            @Query("content_type") String contentType,
            @Query("content_id") String contentId,
            @Query("sort") String sort,
            @Query("start_id") String startId
    );

    /**
     * Get next set of comments depending on the nextUrl paramater
     *
     * @param nextUrl next url to retrieve more comments
     * @return CommentsListResponse
     */
    @GET
    Call<CommentsListResponse> getMoreCommentsUsingNextUrl(@Url String nextUrl);

    /**
     * Post a comment given the params in the POST request body
     *
     * @param userId  user id sent as X-User-ID
     * @param comment request body params
     * @return PostResponse
     */
    @POST("/comments-api/v1/comments")
    Call<PostResponse> postComment(
            @Header("X-User-ID") String userId,
            @Body CommentPost comment
    );

    /**
     * Post a comment with an image id given the params in the POST request body
     *
     * @param userId  user id sent as X-User-ID
     * @param comment request body params
     * @return PostResponse
     */
    @POST("/comments-api/v1/comments")
    Call<PostResponse> postImgComment(
            @Header("X-User-ID") String userId,
            @Body ImageCommentPost comment
    );

    /**
     * Posts a comment reaction
     *
     * @param userId   user id of logged in user
     * @param commentId comment id the reaction applies to
     * @param reaction the post reaction request parameters
     * @return okhttp3.ResponseBody
     */
    @POST("/comments-api/v1/comments/{id}/reactions")
    Call<ResponseBody> postReaction(
            @Header("X-User-ID") String userId,
            @Path("id") String commentId,
            @Body Reaction reaction
    );

    /**
     * Removes a comment reaction
     *
     * @param userId    user id of logged in user
     * @param commentId comment id the reaction applies to
     * @param reactions the reaction to remove
     * @return empty response
     */
    @DELETE("/comments-api/v1/comments/{id}/reactions/{reaction}")
    Call<Unit> deleteReaction(
            @Header("X-User-ID") String userId,
            @Path("id") String commentId,
            @Path("reaction") String reactions
    );

    /**
     * Gets all reactions for a user
     *
     * @param userId get the reactions for this user
     * @param commentId comment ids to get the reactions
     * @return ResultsResponse
     */
    @GET("/comments-api/v1/reactions")
    Call<ResultsResponse> getReactionsForUser(
            @Header("X-User-ID") String userId,
            @Query("content_type") String content_type,
            @Query("content_id") String content_id,
            @Query("id") List<String> commentId
    );

    /**
     * Default-argument helper. Mask bits map to parameters by position: 1 contentType, 2
     * contentId, 4 sort, 8 startId.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static Call commentsByBuzzIdWithDefaults(CommentsService service, String contentType, String contentId,
                String sort, String startId, int mask, Object handler) {
            // Any non-null handler is refused outright; callers pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentsByBuzzId");
            }
            // Only bits 1, 4 and 8 have defaults, and contentId is always passed through. For
            // example, mask 13 (1+4+8) calls commentsByBuzzId("buzz", contentId, null, null). Mask
            // 0 passes every argument unchanged.
            return service.commentsByBuzzId((mask & 1) != 0 ? "buzz" : contentType, contentId,
                    (mask & 4) != 0 ? null : sort, (mask & 8) != 0 ? null : startId);
        }
    }

}
