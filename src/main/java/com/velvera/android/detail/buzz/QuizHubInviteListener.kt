package com.velvera.android.detail.buzz

import androidx.fragment.app.Fragment

/** A quiz party room tapped in the invite sheet; joining a room belongs to the match-up flow, which this screen does not start. */
class QuizHubInviteListener(val fragment: Fragment) : (Any) -> Unit {
    override fun invoke(room: Any) = qu.a_2.a("Quiz party room chosen: %s", room)
}
