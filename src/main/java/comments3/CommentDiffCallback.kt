/*
 * Tells a RecyclerView differ how to match and compare a mixed item list, treating comment models
 * specially and everything else by plain equality.
 */
package comments3

import androidx.recyclerview.widget.DiffUtil
import commentmodels.CommentCursor
import commentmodels.CommentModel

object CommentDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem : Any, newItem : Any): Boolean {
        // Comments match by id even if their text changed; other items match only when equal.
        return if (oldItem is CommentModel && newItem is CommentModel) {
            oldItem.id  == newItem.id
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is CommentModel && newItem is CommentModel) {
            val oldCursor = oldItem.replies.lastOrNull() as? CommentCursor
            val newCursor = newItem.replies.lastOrNull() as? CommentCursor
            // cursors are only compared when both reply lists end with one
            return (oldItem.body == newItem.body &&
                    oldItem.depth == newItem.depth &&
                    oldItem.score == newItem.score &&
                    oldItem.isEdited == newItem.isEdited &&
                    oldItem.isExpanded == newItem.isExpanded &&
                    oldItem.isDeleted == newItem.isDeleted &&
                    oldItem.replies == newItem.replies &&
                    (oldCursor == null || newCursor == null || oldCursor.cursor == newCursor.cursor))
        }
        // Non-comment items only reach here after matching by equality, so they count as
        // unchanged.
        return true
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        if (oldItem is CommentModel && newItem is CommentModel) {
            // Every changed comment pair gets this same payload, which reaches the adapter's bind
            // call so it can update the row in place.
            return "PARTIAL_UPDATE_CHANGE"
        }
        return null
    }
}
