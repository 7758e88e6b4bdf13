package com.velvera.android.detail.buzz

import android.content.Intent
import androidx.fragment.app.Fragment
import com.velvera.android.common.cells.quiz.quizhub.InviteRoomCellModel
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet
import com.velvera.android.quizhub.QuizMatchUpActivity
import com.velvera.android.quizhub.QuizMatchUpArgs

/**
 * A quiz room tapped in the invite sheet: the match-up of this quiz against the room's opponent opens, for a
 * result to the sheet's host (the quiz flow closes the sheet when it returns).
 */
class QuizHubInviteListener(val fragment: Fragment) : (Any) -> Unit {
    override fun invoke(room: Any) {
        val invite = room as? InviteRoomCellModel ?: return
        val args = QuizMatchUpArgs().apply {
            buzzId = (fragment as? AsyncInviteBottomSheet)?.args?.buzzId
            opponentId = invite.opponent.userId
            roomId = invite.roomId
        }
        val intent = Intent(fragment.requireContext(), QuizMatchUpActivity::class.java).putExtras(args.arguments)
        (fragment.parentFragment ?: fragment).startActivityForResult(intent, REQUEST_MATCH_UP)
    }

    companion object {
        /** The quiz flow host's request code for the invite (RESULT_CODE_ASYNC_INVITE). */
        const val REQUEST_MATCH_UP = 119
    }
}
