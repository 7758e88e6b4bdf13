/*
 * Holds a nullable room id and link, so callers must null-check both.
 */
package com.velvera.services.models.quizhub

class GamePostResponse(
        val room_id: Long?,
        val link: String?
)
