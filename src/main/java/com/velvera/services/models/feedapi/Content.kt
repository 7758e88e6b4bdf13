/*
 * Models one feed item by its id, owner, creation time, source, sponsorships, type and optional
 * package feed.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class Content(
        @field:SerializedName("id")
        val id: Int?,
        @field:SerializedName("owner_id")
        val ownerId: Int?,
        @field:SerializedName("created_at")
        val createdAt: Double?,
        @field:SerializedName("feed_source")
        val feedSource: FeedSource?,
        @field:SerializedName("sponsorships")
        val sponsorships: List<Any>?,
        val objectTypeName: String?,
        val objectType: ContentType,
        @field:SerializedName("package_feed")
        val packageFeed: PackageFeed? = null
)
