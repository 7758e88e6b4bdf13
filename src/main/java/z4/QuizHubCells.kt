/*
 * Builds the quiz hub's room list and screen updates. QuizHubListBuilder makes plain text cells
 * naming each room's other members and its pending games, and a tap calls the listener held by its
 * ItemBuilder. QuizHubItemFactory matches rooms for the list's differ, and QuizHubItemDecoration
 * spaces them. QuizHubItemListener opens a tapped room's QuizRoom through the fragment,
 * QuizHubClickListener opens an empty one, and QuizHubStateCollector pushes the view model's state
 * into the fragment's views and adapter.
 */
package z4

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapters.QuizHubAdapter
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.quizhub.QuizHubFragment
import com.velvera.android.home.quizhub.QuizHubViewModel
import com.velvera.android.quizhub.QuizRoom
import com.velvera.services.models.quizhub.RoomListResponse.RoomItemResponse
import kotlinx.coroutines.CoroutineScope

/** The hub's analytics: its impressions go to Calrolin while it lives. */
typealias QuizHubPresenter = quizroom.QuizRoomCalrolinTracker

/** Makes the hub's room cells: the room's other members and its games waiting for the user; a tap goes to [itemBuilder]'s listener. */
class QuizHubListBuilder : QuizHubAdapter.Binder {
    /**
     * Holds the tap handler; bind reads its listener only when a cell is clicked, so a listener
     * set after binding still applies.
     */
    val itemBuilder = ItemBuilder()

    class ItemBuilder {
        var listener: ((RoomItemResponse) -> Unit)? = null
        fun setListener(listener: (RoomItemResponse) -> Unit, onError: ((Throwable) -> Unit)?) {
            this.listener = listener
        }
    }

    /**
     * Each cell is a bare TextView that fills the row's width, with padding given in raw pixels.
     */
    override fun create(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
    }) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val room = item as RoomItemResponse
        val view = holder.itemView as TextView
        // The signed-in user's id comes from the token state's replay cache; when it is null, no
        // member matches it and every member is listed.
        val me = AppContainer.instance.authManager.tokenStateView.replayCache.firstOrNull()?.user?.userId
        // Ids are compared as strings, and a member with no display name adds an empty name; for
        // members 1 Ana and 2 Ben with user id '1', names is 'Ben'.
        val names = room.members.orEmpty().filter { it.user_id.toString() != me }.joinToString { it.display_name ?: "" }
        view.text = view.resources.getString(R.string.quiz_hub_room, names, room.pending_games ?: 0)
        view.setOnClickListener { itemBuilder.listener?.invoke(room) }
    }
}

class QuizHubItemFactory : DiffUtil.ItemCallback<Any>() {
    /**
     * Rooms are matched by room_id and their contents by identity, so a new response object for
     * the same room is always rebound.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as? RoomItemResponse)?.room_id == (newItem as? RoomItemResponse)?.room_id
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
}

class QuizHubItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.size_border_radius_4) * 2
    }
}

/** A room tapped in the hub: its game room (the room, the user and its first other member), through the hub's navigation host. */
class QuizHubItemListener(val fragment: QuizHubFragment) : (RoomItemResponse) -> Unit {
    override fun invoke(room: RoomItemResponse) {
        val me = AppContainer.instance.authManager.tokenStateView.replayCache.firstOrNull()?.user?.userId
        val profile = fragment.viewModel.state.value?.profile
        // The friend is the first member whose id differs from the user's; with no such member,
        // the friend's name and image go as null.
        val friend = room.members.orEmpty().firstOrNull { it.user_id.toString() != me }
        fragment.navigate(QuizRoom(bundleOf("roomId" to room.room_id, "userId" to me, "userName" to profile?.display_name,
            "userImageUrl" to profile?.avatar_url, "friendName" to friend?.display_name, "friendImageUrl" to friend?.avatar_url)))
    }
}

/** The hub's "invite" button: a new room, through the hub's navigation host. */
class QuizHubClickListener(val fragment: QuizHubFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.navigate(QuizRoom())
}

/** Shows the hub's state while its view is at least [state]: signed out, or the user's profile and rooms. */
class QuizHubStateCollector(
    val fragment: QuizHubFragment,
    val state: Lifecycle.State,
    val unused: Any?,
    val viewModel: QuizHubViewModel,
    val owner: QuizHubFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle starts collecting each time the view lifecycle reaches [state] and
        // cancels below it, so the binding is only touched while the view exists.
        owner.viewLifecycleOwner.repeatOnLifecycle(state) {
            viewModel.state.collect { hub ->
                hub ?: return@collect
                val binding = fragment.binding
                binding.signedOutContainer.visibility = if (hub.signedIn) View.GONE else View.VISIBLE
                // The content and empty groups are both hidden when signed out; otherwise the room
                // count picks one of them.
                binding.groupContent.visibility = if (hub.signedIn && hub.rooms.isNotEmpty()) View.VISIBLE else View.GONE
                binding.groupEmptyContent.visibility = if (hub.signedIn && hub.rooms.isEmpty()) View.VISIBLE else View.GONE
                binding.userDisplayName.text = hub.profile?.display_name
                binding.quizzesText.text = fragment.buildQuizCountText(R.string.quiz_hub_quizzes, hub.profile?.all_games ?: 0)
                binding.quizroomText.text = fragment.buildQuizCountText(R.string.quiz_hub_rooms, hub.rooms.size)
                fragment.adapter?.submitList(hub.rooms)
            }
        }
    }
}
