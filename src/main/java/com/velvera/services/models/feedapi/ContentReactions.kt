/*
 * Pairs a nullable list of reactions with a separately supplied nullable total count.
 */
package com.velvera.services.models.feedapi

data class ContentReactions(
        val reactions: List<Reaction>?,
        val total_reactions: Int?
)
