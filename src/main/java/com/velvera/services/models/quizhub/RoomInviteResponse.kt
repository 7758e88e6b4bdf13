/*
 * Wraps a nullable list of rooms, each with members, timestamps and a nullable invite_sent flag.
 */
package com.velvera.services.models.quizhub

class RoomInviteResponse(
    val rooms: List<RoomInviteItemResponse>?
) {
    class RoomInviteItemResponse(
        val created_at: String?,
        val members: List<RoomMemberResponse>?,
        val invite_sent: Boolean?,
        val room_id: Long?,
        val updated_at: String?
    )
}
