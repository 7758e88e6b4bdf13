package quizroom

import android.os.Bundle
import app.bundle.BundleProperty

/** The match-up launch screen's arguments, as the match-up host writes them (read as QuizMatchUpLaunchFragmentArgs). */
class QuizMatchUpLaunchArgs(val arguments: Bundle = Bundle()) : BundleProperty(arguments) {
    var buzzId: String? by arguments
    var opponentId: String? by arguments
    var roomId: Long? by arguments
}
