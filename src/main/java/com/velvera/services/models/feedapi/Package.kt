/*
 * Gson model combining a call-to-action, image, title and configuration; each SerializedName names
 * its JSON key.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class Package(
    @SerializedName("cta")
    val cta: PackageCta,
    @SerializedName("image")
    val image: PackageImage,
    @SerializedName("title")
    val title: String,
    @SerializedName("configuration")
    val configuration: PackageConfiguration
)
