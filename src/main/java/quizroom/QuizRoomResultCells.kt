package quizroom

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapters.QuizHubAdapter
import events.EventRelay
import impressions.ImpressionTracker

/** A game played in the room: its quiz and each player's result ("name: result"). */
data class RoomGameCell(val gameId: Long, val title: String, val results: List<String>)

/** The room's games under a match-up's result: one line a game; a tapped game is published on [events]. */
class QuizRoomResultBinderFactory : QuizHubAdapter.Binder {
    val events = EventRelay<Any>()

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
    }) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val cell = item as RoomGameCell
        (holder.itemView as TextView).text = (listOf(cell.title) + cell.results).joinToString("\n")
        holder.itemView.setOnClickListener { events.publish(cell) }
    }
}

class QuizRoomResultDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as? RoomGameCell)?.gameId == (newItem as? RoomGameCell)?.gameId
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

/** The room's games seen in the list since the last report (by game id); [resume] starts counting again after a pause. */
class QuizRoomImpressionTracker(private val adapter: QuizHubAdapter) {
    private val tracker = ImpressionTracker()
    private var paused = false

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val position = recyclerView.getChildAdapterPosition(view)
                val cell = if (position == RecyclerView.NO_POSITION) null else adapter.getItem(position) as? RoomGameCell
                if (!paused && cell != null) tracker.track(cell.gameId.toString())
            }

            override fun onChildViewDetachedFromWindow(view: View) = Unit
        })
    }

    fun getImpressionItems(): List<Any> = tracker.impressions()

    /** After a report: counting pauses until [resume]. */
    fun reset() {
        tracker.clear()
        paused = true
    }

    fun resume() {
        paused = false
    }
}
