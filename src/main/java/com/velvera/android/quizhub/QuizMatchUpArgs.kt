package com.velvera.android.quizhub

import android.os.Bundle
import app.bundle.BundleProperty

/**
 * The match-up's arguments (QuizMatchUpActivity's extras): the quiz post, the room and the opponent played
 * against; with [resultType] and [resultArguments] it opens on that result.
 */
class QuizMatchUpArgs(val arguments: Bundle = Bundle()) : BundleProperty(arguments) {
    var buzzId: String? by arguments
    var opponentId: String? by arguments
    var roomId: Long? by arguments
    var resultType: ResultType? by arguments
    var resultArguments: Bundle? by arguments

    enum class ResultType { PERSONALITY_RESULT, TRIVIA_RESULT }
}

/** The match-up's launch screen, with its arguments (QuizMatchUpLaunchArgs). */
class QuizMatchUpLaunch(val arguments: Bundle) : com.velvera.common.ui.navigation.Route()

/** A match-up opened in its own screen, with its arguments (QuizMatchUpArgs). */
class QuizMatchUp(val arguments: Bundle) : com.velvera.common.ui.navigation.Route()
