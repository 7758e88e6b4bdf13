package m2

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import model.CommentCursor
import model.CommentModel

/** Rows are the same comment (or the same thread's cursor) when their ids match. */
object CommentsDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is CommentModel && newItem is CommentModel -> oldItem.id == newItem.id
        oldItem is CommentCursor && newItem is CommentCursor -> oldItem.parentId == newItem.parentId
        else -> false
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
