/*
 * Member record shared by the room list, invite and detail holders.
 */
package com.velvera.services.models.quizhub

class RoomMemberResponse(
        val display_name: String?,
        val avatar_url: String?,
        val user_id: Long?
)
