package com.velvera.services;

import com.velvera.services.models.comments.CommentPost;
import com.velvera.services.models.comments.CommentsListResponse;
import com.velvera.services.models.comments.ImageCommentPost;
import com.velvera.services.models.comments.PostResponse;
import com.velvera.services.models.comments.Reaction;
import com.velvera.services.models.comments.ResultsResponse;

import d.u;

import f.b.f_2;
import f.b.i;
import f.b.o;
import f.b.s;
import f.b.t;
import f.b.y;
import f.b_2;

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
    @f_2(a = "/comments-api/v1/comments")
    b_2<CommentsListResponse> commentsByBuzzId(
            @t(a = "content_type") String contentType,
            @t(a = "content_id") String contentId,
            @t(a = "sort") String sort,
            @t(a = "start_id") String startId
    );

    /**
     * Get next set of comments depending on the nextUrl paramater
     *
     * @param nextUrl next url to retrieve more comments
     * @return CommentsListResponse
     */
    @f_2
    b_2<CommentsListResponse> getMoreCommentsUsingNextUrl(@y String nextUrl);

    /**
     * Post a comment given the params in the POST request body
     *
     * @param userId  user id sent as X-User-ID
     * @param comment request body params
     * @return PostResponse
     */
    @o(a = "/comments-api/v1/comments")
    b_2<PostResponse> postComment(
            @i(a = "X-User-ID") String userId,
            @f.b.a_2 CommentPost comment
    );

    /**
     * Post a comment with an image id given the params in the POST request body
     *
     * @param userId  user id sent as X-User-ID
     * @param comment request body params
     * @return PostResponse
     */
    @o(a = "/comments-api/v1/comments")
    b_2<PostResponse> postImgComment(
            @i(a = "X-User-ID") String userId,
            @f.b.a_2 ImageCommentPost comment
    );

    /**
     * Posts a comment reaction
     *
     * @param userId   user id of logged in user
     * @param commentId comment id the reaction applies to
     * @param reaction the post reaction request parameters
     * @return okhttp3.ResponseBody
     */
    @o(a = "/comments-api/v1/comments/{id}/reactions")
    b_2<ResponseBody> postReaction(
            @i(a = "X-User-ID") String userId,
            @s(a = "id") String commentId,
            @f.b.a_2 Reaction reaction
    );

    /**
     * Removes a comment reaction
     *
     * @param userId    user id of logged in user
     * @param commentId comment id the reaction applies to
     * @param reactions the reaction to remove
     * @return empty response
     */
    @f.b.b_2(a = "/comments-api/v1/comments/{id}/reactions/{reaction}")
    b_2<u> deleteReaction(
            @i(a = "X-User-ID") String userId,
            @s(a = "id") String commentId,
            @s(a = "reaction") String reactions
    );

    /**
     * Gets all reactions for a user
     *
     * @param userId get the reactions for this user
     * @param commentId comment ids to get the reactions
     * @return ResultsResponse
     */
    @f_2(a = "/comments-api/v1/reactions")
    b_2<ResultsResponse> getReactionsForUser(
            @i(a = "X-User-ID") String userId,
            @t(a = "content_type") String content_type,
            @t(a = "content_id") String content_id,
            @t(a = "id") List<String> commentId
    );

    /**
     * Default-argument helper. Mask bits map to parameters by position: 1 contentType, 2
     * contentId, 4 sort, 8 startId.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static b_2 commentsByBuzzId$default(CommentsService service, String contentType, String contentId,
                String sort, String startId, int mask, Object handler) {
            // Any non-null handler is refused outright; callers pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentsByBuzzId");
            }
            // Only bits 1, 4 and 8 have defaults, and contentId is always passed through. For
            // example, mask 13 (1+4+8) calls commentsByBuzzId("buzz", contentId, null, null). Mask
            // 0 passes every argument unchanged.
            return service.commentsByBuzzId((mask & 1) != 0 ? "buzz" : contentType, contentId,
                    (mask & 4) != 0 ? (String) null : sort, (mask & 8) != 0 ? (String) null : startId);
        }
    }

}
