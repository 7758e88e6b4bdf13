/*
 * Describes one named reaction with its label, count and proportion, all nullable.
 */
package com.velvera.services.models.feedapi

data class Reaction(
    val count: Int?,
    val label: String?,
    val name: String?,
    val proportion: Double?
)
