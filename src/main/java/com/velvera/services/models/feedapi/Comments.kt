/*
 * Holds only a nullable count value for the comments on an item.
 */
package com.velvera.services.models.feedapi

data class Comments(
        val count: Int?
)
