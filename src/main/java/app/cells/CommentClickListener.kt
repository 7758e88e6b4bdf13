/*
 * Handles clicks for two screens chosen by kind, casting target and item to the types each branch
 * expects, so a mismatched pair throws ClassCastException on click. Kind 0 sends a My Comments
 * cell to its thread through the feed fragment's view model, then publishes a click analytics
 * event. Any other kind opens CommentsActivity for a post id and closes the bottom sheet.
 */
package app.cells

import android.view.View
import app.dialogs.dismissSheet
import app.network3.CommentsEvent
import app.payloads.ClickEvent as ContentClickEvent
import com.velvera.android.comments.CommentsActivity
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData

/**
 * Click listener shared by two screens: kind 0 handles a My Comments cell,
 * any other kind opens the comments of a recently viewed post.
 */
class CommentClickListener(
    val kind: Int,
    val target: Any,
    val item: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                with(target as MyCommentsAdapter) {
                    // Without a feed holder the click does nothing.
                    feedHolder?.let {
                        val feedFragment = it.fragment
                        val model = item as MyCommentsCellModel
                        if (it.recyclerView.childCount == 0) {
                            val state = CommentsEvent.LOADING
                        }
                        val buzzId = model.buzzId
                        val parentId = model.parentId
                        val id = model.id
                        // Example: parentId 5 and id 9 call handleCommentClick(buzzId, "5", "9").
                        if (parentId != null) {
                            // A reply: open the parent thread with this comment as the child
                            feedFragment.viewModel.handleCommentClick(buzzId, parentId.toString(), id.toString())
                        } else {
                            // A top-level comment opens its own thread with no child, so id 9
                            // gives (buzzId, "9", null).
                            feedFragment.viewModel.handleCommentClick(buzzId, id.toString(), null)
                        }
                        // The event is tagged with the page context, the My Comments unit and
                        // subunit, and an item built from the page id before it is published.
                        val event = ContentClickEvent(id.toString(), false)
                        event.add(feedFragment.contextData)
                        event.add(UnitData.myComments)
                        event.add(ItemData.from(feedFragment.contextData.pageId))
                        event.add(SubunitData.myComments)
                        feedFragment.eventStream.publish(event)
                    }
                }
            }
            else -> {
                with(target as RecentlyViewedFeedFragment) {
                    val buzzId = item as String
                    val intentBuilder = CommentsActivity.IntentBuilder()
                    intentBuilder.buzzId = buzzId
                    // The comments screen is started before the quick action is tracked and the
                    // sheet is dismissed.
                    startActivity(intentBuilder.createIntent(requireActivity()))
                    trackQuickAction("comments")
                    bottomSheet.dismissSheet()
                }
            }
        }
    }
}
