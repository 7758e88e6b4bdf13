package invites

/**
 * The invite state of a quiz room, int-coded as 1 + its ordinal: [AVAILABLE] (the room's opponent can be
 * invited to this quiz), [SENT] (the quiz is already in the room).
 */
object InviteState {
    const val AVAILABLE = 1
    const val SENT = 2
    private val names = arrayOf("AVAILABLE", "SENT")

    /** The state a room's invite_sent flag stands for. */
    @JvmStatic
    fun of(inviteSent: Boolean?): Int = if (inviteSent == true) SENT else AVAILABLE

    @JvmStatic
    fun valueOf(name: String?): Int = names.indexOf(name).takeIf { it >= 0 }?.plus(1)
        ?: throw IllegalArgumentException("No invite state $name")

    @JvmStatic
    fun nameOf(state: Int): String = names[state - 1]

    @JvmStatic
    fun stringOf(state: Int): String = if (state == 0) "null" else nameOf(state)
}
