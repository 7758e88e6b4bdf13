package com.velvera.services.models.feedapi

/**
 * Headline
 */
data class Headline(
    val text: String?,
    val url: String?
)
