/*
 * Describes one room as nested holders: the room lists its creator, members and games, each game
 * lists its entries, and each entry carries one user's result and score fields.
 */
package com.velvera.services.models.quizhub

class RoomDetailResponse(
        val creator: RoomMemberResponse?,
        val created_at: String?,
        val games: List<GameResponse>?,
        val members: List<RoomMemberResponse>?,
        val room_id: Long?,
        val updated_at: String?
) {
    /**
     * Every field is nullable, including entries, so an absent list shows up as null rather than
     * empty.
     */
    class GameResponse(
            val buzz_id: Long?,
            val created_at: String?,
            val entries: List<GameEntryResponse>?,
            val game_id: Long?,
            val title: String?,
            val type: String?,
            val updated_at: String?
    ) {
        /**
         * Each entry repeats the user's display name and avatar next to its result fields.
         */
        class GameEntryResponse(
                val attribution: String?,
                val avatar_url: String?,
                val display_name: String?,
                val description: String?,
                val image_url: String?,
                val num_correct: Int?,
                val num_questions: Int?,
                val points: Int?,
                val result_id: String?,
                val title: String?,
                val user_id: Long?
        )
    }
}
