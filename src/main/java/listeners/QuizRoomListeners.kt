package listeners

import android.view.View
import com.google.android.material.chip.ChipGroup
import com.velvera.android.quizhub.QuizGameRoomFragment
import quiz.QuizType

/** The room's up button (kind 2): back, as the back key would. */
class NavigationClickListener(val fragment: QuizGameRoomFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}

/** The room's trivia/personality chips (kind 2): the match-ups of the chosen kind are listed. */
class SectionCheckedListener(val fragment: QuizGameRoomFragment, val kind: Int) : ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        fragment.viewModel.selectedQuizType.value =
            if (checkedId == fragment.binding.personalityChip.id) QuizType.PERSONALITY else QuizType.TRIVIA
    }
}
