package com.velvera.services;

import com.velvera.services.models.WeaverResponse;
import com.velvera.services.models.bookmark.BookmarkResponse;

import d.u;

import f.b.f_2;
import f.b.p;
import f.b.s;
import f.b.y;
import f.b_2;

public interface BookmarkService {

    /**
     * Same path as getBookmarkIds. Only the format query value differs, matching the different
     * response type.
     */
    @f_2(a = "bookmarks-api/v1/user/{userId}/buzz?format=weaver")
    b_2<WeaverResponse> getBookmarks(@s(a = "userId") String userId);

    @f_2(a = "bookmarks-api/v1/user/{userId}/buzz?format=simple")
    b_2<BookmarkResponse> getBookmarkIds(@s(a = "userId") String userId);

    /**
     * No path here; the full address comes from the url argument.
     */
    @f_2
    b_2<WeaverResponse> getAdditionalBookmarks(@y String url);

    /**
     * Add and remove use the same path template, so a change to one must be made to the other.
     */
    @p(a = "bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    b_2<u> addBuzzPageToBookmarks(
            @s(a = "userId") String userId,
            @s(a = "content_type") String contentType,
            @s(a = "content_id") String contentId
    );

    @f.b.b_2(a = "bookmarks-api/v1/user/{userId}/{content_type}/{content_id}")
    b_2<u> removeBuzzPageFromBookmarks(
            @s(a = "userId") String userId,
            @s(a = "content_type") String contentType,
            @s(a = "content_id") String contentId
    );
}
