/*
 * Groups one post with its reactions, comments and override map.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is bound through an explicit serialized name, and override values stay untyped as
 * Any, so callers must check each entry's type.
 */
data class PostPromo(
    @SerializedName("post")
    val post: Post?,
    @SerializedName("content_reactions")
    val contentReactions: ContentReactions?,
    @SerializedName("comments")
    val comments: Comments?,
    @SerializedName("post_overrides")
    val postOverrides: Map<String,Any>?
)
