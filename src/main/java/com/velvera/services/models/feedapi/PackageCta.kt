/*
 * Holds the call-to-action text, mapped by Gson from the text key.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class PackageCta(
    @SerializedName("text")
    val text: String
)
