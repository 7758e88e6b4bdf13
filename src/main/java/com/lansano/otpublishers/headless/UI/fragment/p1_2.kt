package com.lansano.otpublishers.headless.UI.fragment

import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import com.velvera.android.signin.TriviaShareHandler

/** The results screen's share tap (the quiz flow's host listens under this minified name): the result is shared. */
class p1_2(val host: QuizFlowHostFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(event: Any) = TriviaShareHandler(host, kind).invoke(event)
}
