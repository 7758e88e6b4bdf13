/*
 * Carries one non-null page size, read by Gson from page_size.
 */
package com.velvera.services.models.feedapi

import com.google.gson.annotations.SerializedName

data class PackageConfiguration(
    @SerializedName("page_size")
    val pageSize: Int
)
