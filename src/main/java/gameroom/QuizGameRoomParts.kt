package gameroom

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.QuizHubAdapter
import app.bundle.BundleProperty
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvera.android.R
import com.velvera.android.quizhub.QuizGameRoomFragment
import com.velvera.android.quizhub.QuizGameViewModel
import com.velvera.android.quizhub.QuizMatchUpActivity
import com.velvera.android.quizhub.QuizMatchUpArgs
import com.velvera.services.models.quizhub.RoomDetailResponse.GameResponse
import events.EventRelay
import impressions.ImpressionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import logging.Logger
import quiz.QuizType

/** The room screen's arguments: the room, the user and the friend it is shared with. */
class QuizGameRoomArgs(bundle: Bundle) : BundleProperty(bundle) {
    val roomId: Long? by bundle
    val userId: String? by bundle
    val userName: String? by bundle
    val friendName: String? by bundle
    val userImageUrl: String? by bundle
    val friendImageUrl: String? by bundle
}

/** The room screen's analytics: its impressions go to Calrolin while it lives. */
typealias PixiedustHelper = quizroom.QuizRoomCalrolinTracker

/** One of the room's match-ups: a quiz played in it, with the user's and the friend's results. */
data class MatchupItem(val game: GameResponse, val userResult: String?, val friendResult: String?)

/** A friend of the room's bottom sheet: a member and the games they played here. */
data class FriendItem(val userId: String, val name: String, val games: Int)

/** A list's cell events: each goes to the handlers subscribed ([onError] is for a failing stream; none fails here). */
class CellEvents {
    private val relay = EventRelay<Any>()
    fun subscribe(handler: (Any) -> Unit, onError: ((Throwable) -> Unit)?) = relay.subscribe(handler)
    fun publish(item: Any) = relay.publish(item)
}

/** Makes a list's one-line cells; a tapped cell goes out on [onItemClick], a bound one on [onBind]. */
abstract class LineDelegates : QuizHubAdapter.Binder {
    val onItemClick = CellEvents()
    val onBind = CellEvents()
    abstract fun text(item: Any): String

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
    }) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        (holder.itemView as TextView).text = text(item)
        holder.itemView.setOnClickListener { onItemClick.publish(item) }
        onBind.publish(item)
    }
}

/** The room's match-ups: the quiz, then each player's result (or that they still have to play). */
class MatchupDelegates : LineDelegates() {
    override fun text(item: Any) = (item as MatchupItem).let { "${it.game.title}\n${it.userResult ?: "-"} / ${it.friendResult ?: "-"}" }
}

class FriendDelegates : LineDelegates() {
    override fun text(item: Any) = (item as FriendItem).let { "${it.name} (${it.games})" }
}

class MatchupItemCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as MatchupItem).game.game_id == (newItem as MatchupItem).game.game_id
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

class FriendItemCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as FriendItem).userId == (newItem as FriendItem).userId
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

/** A match-up tapped: it opens against the friend picked (at first the room's first other member), for a result (the room loads again when it returns). */
class MatchupClickHandler(val fragment: QuizGameRoomFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(item: Any) {
        val game = (item as MatchupItem).game
        val args = QuizMatchUpArgs().apply {
            buzzId = game.buzz_id?.toString()
            opponentId = fragment.viewModel.friendId.value ?: fragment.viewModel.room.value?.members?.firstOrNull { it.user_id.toString() != fragment.args.userId }?.user_id?.toString()
            roomId = fragment.args.roomId
        }
        fragment.startActivityForResult(Intent(fragment.requireContext(), QuizMatchUpActivity::class.java).putExtras(args.arguments), 200)
    }
}

/** A match-up shown: counted among the room's impressions. */
class MatchupBindHandler(val fragment: QuizGameRoomFragment) : (Any) -> Unit {
    override fun invoke(item: Any) {
        fragment.snapHelper?.track((item as MatchupItem).game.game_id.toString())
    }
}

/** A friend tapped in the bottom sheet: their games are the ones listed. */
class FriendClickHandler(val fragment: QuizGameRoomFragment) : (Any) -> Unit {
    override fun invoke(item: Any) {
        fragment.binding.friendName.text = (item as FriendItem).name
        fragment.viewModel.friendId.value = item.userId
        BottomSheetBehavior.from(fragment.binding.bottomsheet).state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** The bottom sheet's collapsed height, once its first friend is laid out: down to that friend. */
class FirstLayoutListener(val owner: Any, val holder: RecyclerView.ViewHolder) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        (v.parent as? View)?.let { BottomSheetBehavior.from(it).peekHeight = holder.itemView.bottom }
    }
}

class QuizItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.size_border_radius_4) * 2
    }
}

/** Snaps the friends list to whole cells and counts the match-ups seen since the last report. */
class QuizSnapHelper(val adapter: QuizHubAdapter) : LinearSnapHelper() {
    private val tracker = ImpressionTracker()
    private var paused = false

    fun track(id: String) {
        if (!paused) tracker.track(id)
    }

    fun getImpressions(): List<Any> = tracker.impressions()

    fun clearImpressions() {
        tracker.clear()
        paused = true
    }

    fun resumeTracking() {
        paused = false
    }
}

/** The room screen in front: logged, with the room it shows. */
object RoomPresenceTracker {
    fun track(fragment: QuizGameRoomFragment) = Logger.d("Quiz room %s shown", fragment.args.roomId)
}

/** The room's leave button (kind 2): back out of the room. */
class LeaveRoomClickListener(val fragment: QuizGameRoomFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}

/** Shows the room while its view is at least [state]: both players' wins, the match-ups of the chosen kind against the friend picked, the friends. */
class ObserveStateBlock(
    val fragment: QuizGameRoomFragment,
    val state: Lifecycle.State,
    val unused: Any?,
    val viewModel: QuizGameViewModel,
    val owner: QuizGameRoomFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewLifecycleOwner.repeatOnLifecycle(state) {
            combine(viewModel.room, viewModel.selectedQuizType, viewModel.friendId) { room, type, picked -> Triple(room, type, picked) }.collect { (room, type, picked) ->
                room ?: return@collect
                val userId = fragment.args.userId
                val friendId = picked ?: room.members.orEmpty().firstOrNull { it.user_id.toString() != userId }?.user_id?.toString()
                val kind = if (type == QuizType.PERSONALITY) "personality" else "standard"
                val matchups = room.games.orEmpty().filter { it.type == kind }.map { game ->
                    MatchupItem(game, game.entries?.firstOrNull { it.user_id.toString() == userId }?.title,
                        game.entries?.firstOrNull { it.user_id.toString() == friendId }?.title)
                }
                val binding = fragment.binding
                binding.emptyContainer.visibility = if (matchups.isEmpty()) View.VISIBLE else View.GONE
                fragment.matchupAdapter?.submitList(matchups)
                val friends = room.members.orEmpty().filter { it.user_id.toString() != userId }.map { member ->
                    FriendItem(member.user_id.toString(), member.display_name ?: "",
                        room.games.orEmpty().count { game -> game.entries.orEmpty().any { it.user_id == member.user_id } })
                }
                fragment.friendsAdapter?.submitList(friends)
                binding.bottomsheetNotificationNumber.text = friends.size.toString()
                binding.userScore.text = room.games.orEmpty().count { g -> g.entries.orEmpty().any { it.user_id.toString() == userId } }.toString()
                binding.friendScore.text = friends.filter { it.userId == friendId }.sumOf { it.games }.toString()
            }
        }
    }
}
