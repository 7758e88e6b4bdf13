package com.velvera.services.models.feedapi

/**
 * Class representation for a game card.
 */
data class GameCard(
    val url: String?,
    val title: String?,
    val images: Images?,
    val highlight: String?
)
