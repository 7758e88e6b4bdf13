/*
 * Combines one profile with a list of room summaries, and every field in them may be null.
 */
package com.velvera.services.models.quizhub

class RoomListResponse(
        val profile: ProfileResponse?,
        val rooms: List<RoomItemResponse>?
) {

    /**
     * Game counts are kept as separate all, personality and trivia totals.
     */
    class ProfileResponse(
            val all_games: Int?,
            val avatar_url: String?,
            val display_name: String?,
            val personality_games: Int?,
            val trivia_games: Int?,
            val user_id: Int?
    )


    /**
     * pending_games is a count, not a list of games.
     */
    class RoomItemResponse(
            val created_at: String?,
            val members: List<RoomMemberResponse>?,
            val pending_games: Int?,
            val room_id: Long?,
            val updated_at: String?
    )
}
