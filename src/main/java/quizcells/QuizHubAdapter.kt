/*
 * Shows a quiz question's cells as plain TextViews built in code. getItemViewType sorts items into
 * question, answer or other, onCreateViewHolder styles the view by that type, and onBindViewHolder
 * sets its text, selection look and tap handling. Answer and ad taps go to the listeners held in
 * QuestionPresenters. Those listeners are looked up when the tap happens, so a listener set after
 * binding still takes effect. The diff callback given to the constructor decides how list updates
 * are applied.
 */
package quizcells

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adcells.AdCellModel
import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.cells.quiz.QuestionCellModel
import quizquestion.QuestionPresenters

/**
 * The cells of a quiz screen: a question's header, its answers (tapping one goes to the answer
 * presenter; a chosen one is shown selected) and inline ads.
 */
class QuizHubAdapter(
    private val presenters: QuestionPresenters,
    diffCallback: DiffUtil.ItemCallback<Any>,
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Ad cells and any other item share TYPE_OTHER, so they get the 16sp answer-size style.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is QuestionCellModel -> TYPE_QUESTION
        is AnswerCellModel -> TYPE_ANSWER
        else -> TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Turns 16dp into pixels; at density 2.0 this gives 32px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            if (viewType == TYPE_QUESTION) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setTypeface(typeface, Typeface.BOLD)
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (val cell = getItem(position)) {
            is QuestionCellModel -> {
                view.text = cell.header
                // Holders are recycled, so a view that last showed an answer would otherwise keep
                // that answer's tap handler.
                view.setOnClickListener(null)
            }
            is AnswerCellModel -> {
                view.text = cell.text
                view.isSelected = cell.selected
                view.setBackgroundColor(if (cell.selected) SELECTED else UNSELECTED)
                // When no listener is set, the tap does nothing.
                view.setOnClickListener { presenters.answerPresenter.onAnswerClickListener?.invoke(cell) }
            }
            is AdCellModel -> {
                view.text = null
                view.setOnClickListener { presenters.adPresenter.listener?.invoke(cell) }
            }
            else -> view.visibility = View.GONE
        }
    }

    private companion object {
        const val TYPE_QUESTION = 0
        const val TYPE_ANSWER = 1
        const val TYPE_OTHER = 2
        /**
         * Opaque ARGB literals exceed Int range as written, so toInt() is needed for
         * setBackgroundColor.
         */
        const val SELECTED = 0xFFBBDEFB.toInt()
        const val UNSELECTED = 0xFFF5F5F5.toInt()
    }
}
