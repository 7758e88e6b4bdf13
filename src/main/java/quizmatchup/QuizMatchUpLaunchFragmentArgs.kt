package quizmatchup

import android.os.Bundle
import quizroom.QuizMatchUpLaunchArgs

/**
 * The match-up launch screen's arguments as the screen reads them: the quiz post ([id]), the opponent
 * ([gameId], the one the game is played against) and the room, from the keys QuizMatchUpLaunchArgs writes.
 */
class QuizMatchUpLaunchFragmentArgs(bundle: Bundle) {
    private val args = QuizMatchUpLaunchArgs(bundle)
    val id: String? get() = args.buzzId
    val gameId: String? get() = args.opponentId
    val roomId: Long? get() = args.roomId
}
