package com.velvera.services.models.comments

/** The image upload's answer: where the uploaded image is served. */
data class UploadImageResponse(
    val url: String?,
)
