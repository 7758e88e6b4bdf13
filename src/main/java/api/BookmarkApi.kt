/*
 * Declares bookmark endpoints keyed by user ID. The first page comes from a fixed path in simple
 * or weaver format, and later pages come from a full next URL. A single bookmark is added with PUT
 * or removed with DELETE, addressed by content type and content ID.
 */
package api

import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.bookmark.BookmarkResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface BookmarkApi {

    @GET("bookmarks-api/v1/user/{userId}/buzz?format=simple")
    fun getBookmarks(@Path("userId") userId: String): Call<BookmarkResponse>

    @GET
    fun getBookmarksNext(@Url next_url: String): Call<WeaverResponse>

    @DELETE("bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    fun deleteBookmark(
        @Path("userId") userId: String,
        @Path("content_type") content_type: String,
        @Path("content_id") content_id: String
    ): Call<Unit>

    @GET("bookmarks-api/v1/user/{userId}/buzz?format=weaver")
    fun getWeaverBookmarks(@Path("userId") userId: String): Call<WeaverResponse>

    @PUT("bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    fun updateBookmark(
        @Path("userId") userId: String,
        @Path("content_type") content_type: String,
        @Path("content_id") content_id: String
    ): Call<Unit>
}
