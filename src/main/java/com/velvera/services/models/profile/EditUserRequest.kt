/*
 * Parcelable profile-edit payload whose three fields, including the image string, may be null.
 */
package com.velvera.services.models.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditUserRequest(
    val username: String?,
    val display_name: String?,
    val image: String?
) : Parcelable
