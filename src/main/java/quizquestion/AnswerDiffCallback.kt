package quizquestion

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.cells.quiz.QuestionCellModel

/** Cells of a question are the same item when their ids match (ad cells by identity); their content by equality. */
object AnswerDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is AnswerCellModel && newItem is AnswerCellModel -> oldItem.id == newItem.id
        oldItem is QuestionCellModel && newItem is QuestionCellModel -> oldItem.id == newItem.id
        else -> oldItem === newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
