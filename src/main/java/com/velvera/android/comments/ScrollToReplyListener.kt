/*
 * Scrolls the comments list to a reply once scrolling stops. It takes the comment row at
 * positionRef, searches that row's nested list for the comment matching parentRef's id, then
 * highlights it and scrolls down to it. On success it hands over to a fragment.ReplyScrollListener
 * for commentId and unregisters itself. A missing holder, adapter or child position logs, calls
 * onNotFound and resets the fragment. Both refs are read only when scrolling stops, so their
 * holders may update them after construction.
 */
package com.velvera.android.comments

import app.feed.ListPresenterDiffAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.R
import commentsui.CommentScrollHelper
import app.comments.CommentViewHolder
import kotlin.jvm.internal.Ref
import logging.Logger2
import model.CommentModel

class ScrollToReplyListener(
    val positionRef: Ref.ObjectRef<Int>,
    val fragment: CommentsFragment,
    val commentId: String,
    val onNotFound: CommentScrollHelper.RemoveListListenerAction,
    val parentRef: Ref.ObjectRef<CommentModel>
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Only the idle state is handled, so dragging and settling are ignored and the lookup
        // waits until the list stops.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val parentViewHolder =
                    recyclerView.findViewHolderForLayoutPosition(positionRef.element)

                if (parentViewHolder is CommentViewHolder) {
                    val childRecyclerView = parentViewHolder.binding.childRecyclerView
                    val adapter = childRecyclerView.adapter

                    if (adapter != null && adapter is ListPresenterDiffAdapter) {
                        CommentsFragment.findChildPosition(fragment, adapter) { item ->
                            item is CommentModel && item.id == parentRef.element.id
                        }?.also { childPosition ->
                            recyclerView.addOnScrollListener(
                                fragment.ReplyScrollListener(commentId, onNotFound, true))

                            // mutate() keeps the alpha change below from affecting other users of
                            // the same drawable.
                            childRecyclerView.getChildAt(childPosition).also { view ->
                                view.background = ContextCompat.getDrawable(
                                    recyclerView.context,
                                    R.color.color_brand_blue
                                )?.mutate()
                                // 25 out of 255 gives the brand colour about 10% opacity.
                                view.background.alpha = 25
                                // Scrolls the outer list by the child's y offset inside its nested
                                // list.
                                recyclerView.smoothScrollBy(0, view.y.toInt())
                            }

                            // Removing itself stops a later idle state from repeating the
                            // highlight; the ReplyScrollListener added above takes over.
                            recyclerView.removeOnScrollListener(this)
                        } ?: run {
                            Logger2.i(
                                "Cannot scroll to reply comment " +
                                    "(child comment position not found)"
                            )
                            onNotFound()
                            fragment.resetState()
                        }
                    } else {
                        Logger2.i(
                            "Cannot scroll to reply comment " +
                                "(child recycler view adapter not found or incorrect type"
                        )
                        onNotFound()
                        fragment.resetState()
                    }
                } else {
                    Logger2.i(
                        "Cannot scroll to reply comment (parent view holder not found)"
                    )
                    onNotFound()
                    fragment.resetState()
                }
            }
        }
    }
}
