/*
 * Declares Retrofit calls for a user's bookmarked content. They list it in weaver format or as
 * bare ids, fetch from a caller-given URL, and add or remove one item by content type and id.
 */
package com.velvera.services;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import com.velvera.services.models.WeaverResponse;
import com.velvera.services.models.bookmark.BookmarkResponse;

public interface BookmarkService {

    @GET("bookmarks-api/v1/user/{userId}/buzz?format=weaver")
    Call<WeaverResponse> getBookmarks(@Path("userId") String userId);

    @GET("bookmarks-api/v1/user/{userId}/buzz?format=simple")
    Call<BookmarkResponse> getBookmarkIds(@Path("userId") String userId);

    /**
     * The caller supplies the whole URL, so any query string it carries is sent unchanged.
     */
    @GET
    Call<WeaverResponse> getAdditionalBookmarks(@Url String url);

    /**
     * PUT and DELETE share this path; only the HTTP method differs.
     */
    @PUT("bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    Call<Unit> addBuzzPageToBookmarks(
            @Path("userId") String userId,
            @Path("content_type") String contentType,
            @Path("content_id") String contentId
    );

    @DELETE("bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    Call<Unit> removeBuzzPageFromBookmarks(
            @Path("userId") String userId,
            @Path("content_type") String contentType,
            @Path("content_id") String contentId
    );
}
