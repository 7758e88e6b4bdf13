/*
 * Holds one video's metadata, and kotlinx.serialization needs every field because none has a
 * default.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable
data class VideoDescription(val description: String, val duration: Double, val id: String, val keywords: List<String>, val title: String, val url: String)
