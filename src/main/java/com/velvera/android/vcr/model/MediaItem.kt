/*
 * Immutable description of a playable item with an optional title and cover image.
 */
package com.velvera.android.vcr.model

data class MediaItem(
    val contentUri: String,
    val videoType: VideoType,
    val title: String?,
    val coverImageUri: String?
)
