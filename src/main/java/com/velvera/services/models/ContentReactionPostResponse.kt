/*
 * Response body for a reaction post; @Keep stops shrinkers renaming its fields.
 */
package com.velvera.services.models

import androidx.annotation.Keep

@Keep
data class ContentReactionPostResponse(val success: Boolean?, val message: String?)
