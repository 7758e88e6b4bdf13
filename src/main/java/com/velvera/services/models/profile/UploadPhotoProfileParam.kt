/*
 * Gson body carrying a Base64 image string; with_large_copy defaults to true when the constructor
 * omits it.
 */
package com.velvera.services.models.profile

import com.google.gson.annotations.SerializedName

data class UploadPhotoProfileParam(
    @SerializedName("imageBase64")
    val imageBase64: String,
    @SerializedName("with_large_copy")
    val withLargeCopy: Boolean = true
)
