/*
 * Holds id, name and a list of Content items; next is the only nullable field.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class PackageFeed(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("items")
    val items: List<Content>,
    @SerializedName("next")
    val next: String?
)
