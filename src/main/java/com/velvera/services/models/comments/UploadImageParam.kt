/*
 * Carries a base64 image, format and quality; defaults are jpeg and 90, and Gson writes the
 * lowercase format names as they are.
 */
package com.velvera.services.models.comments

import com.google.gson.annotations.SerializedName

data class UploadImageParam (
    @SerializedName("imageBase64") val imageBase64: String,
    val format: Format = Format.jpeg,
    val quality: Int = 90
) {

    enum class Format {

        jpeg,

        png,

        gif
    }
}
