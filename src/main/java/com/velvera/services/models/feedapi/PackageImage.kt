/*
 * Maps the url and alt_text JSON keys to two nullable strings.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class PackageImage(
    @SerializedName("url")
    val url: String?,
    @SerializedName("alt_text")
    val altText: String?
)
