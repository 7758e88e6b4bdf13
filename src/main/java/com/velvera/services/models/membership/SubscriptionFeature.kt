/*
 * Holds one feature's title, description, icon string and optional image list.
 */
package com.velvera.services.models.membership

data class SubscriptionFeature(
    val description: String,
    val iconString: String,
    val images: List<String>?,
    val title: String
)
