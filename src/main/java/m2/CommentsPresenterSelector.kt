/*
 * Picks one of two presenters for each row of the comments list by the row's item: a CommentCursor
 * gets the cursor presenter and view type 1, anything else gets the comment presenter and view
 * type 0. Each presenter is a single instance held by the selector, so a listener set on it serves
 * every row it binds. The comment presenter fills a cell_comment row and sends taps on the row and
 * on love, flag and delete to its listeners, with the row's position. The cursor presenter only
 * hands its cursor to onClick.
 */
package m2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.Presenter
import app.feed.PresenterSelector
import com.bumptech.glide.Glide
import com.velvera.android.R
import model.CommentCursor
import model.CommentModel

/** The rows of the comments list: a comment (or reply), or the "more replies" row of a thread. */
class CommentsPresenterSelector : PresenterSelector {
    /**
     * One instance for the whole list, so onCommentClickListener and onActionClickListener set
     * here apply to every comment row.
     */
    val commentPresenter = CommentPresenter()
    val cursorPresenter = CursorPresenter()

    override fun getPresenter(presenterType: Int): Presenter<*, *> =
        if (presenterType == TYPE_CURSOR) cursorPresenter else commentPresenter

    /**
     * A null item and any item that is not a cursor map to TYPE_COMMENT, so getPresenter returns
     * commentPresenter for them.
     */
    override fun getViewType(item: Any?): Int = if (item is CommentCursor) TYPE_CURSOR else TYPE_COMMENT

    /** Called with the comment a row shows when the row (to reply) is clicked. */
    fun interface OnCommentClickListener {
        fun onCommentClicked(comment: CommentModel, position: Int)
    }

    /** Called with the comment and the action (R.id.comment_love, R.id.comment_flag, R.id.comment_delete) clicked on its row. */
    fun interface OnActionClickListener {
        fun onActionClicked(comment: CommentModel, position: Int, actionId: Int)
    }

    /**
     * The views are looked up once, when the holder is created, so bind only sets their values.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.comment_avatar)
        val name: TextView = view.findViewById(R.id.comment_name)
        val date: TextView = view.findViewById(R.id.comment_date)
        val text: TextView = view.findViewById(R.id.comment_text)
        val picture: ImageView = view.findViewById(R.id.comment_picture)
        val love: TextView = view.findViewById(R.id.comment_love)
        val flag: ImageButton = view.findViewById(R.id.comment_flag)
        val delete: TextView = view.findViewById(R.id.comment_delete)
    }

    class CommentPresenter : Presenter<CommentViewHolder, CommentModel>() {
        var onCommentClickListener: OnCommentClickListener? = null
        var onActionClickListener: OnActionClickListener? = null

        override fun createViewHolder(parent: ViewGroup) =
            CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_comment, parent, false))

        override fun bind(holder: CommentViewHolder, item: CommentModel) {
            val context = holder.itemView.context
            // Padding is set on every bind because holders are recycled. Without it, a top-level
            // comment bound into a former reply row would keep the reply indent. For example, a
            // reply gets comment_reply_indent and a top-level comment gets 0.
            val indent = if (item.isReply) context.resources.getDimensionPixelSize(R.dimen.comment_reply_indent) else 0
            holder.itemView.setPaddingRelative(indent, holder.itemView.paddingTop, holder.itemView.paddingEnd, holder.itemView.paddingBottom)
            holder.name.text = item.authorFullName
            holder.date.text = item.createdAtDate
            holder.text.text = item.blurb
            // The text is hidden when blurb is null or "", so an image-only comment shows no empty
            // line.
            holder.text.visibility = if (item.blurb.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.picture.visibility = if (item.pictureUrl == null) View.GONE else View.VISIBLE
            item.pictureUrl?.let { Glide.with(holder.picture).load(it).into(holder.picture) }
            // let returns Glide's target, which is not null, so run happens only when
            // authorAvatarUrl is null. It clears any load still bound to the recycled view before
            // showing the placeholder, so the previous author's avatar cannot appear.
            item.authorAvatarUrl?.let { Glide.with(holder.avatar).load(it).into(holder.avatar) }
                ?: run { Glide.with(holder.avatar).clear(holder.avatar); holder.avatar.setImageResource(R.drawable.ic_profile_white_placeholder_22dp) }
            holder.love.text = item.loveCount.toString()
            // isSelected switches the view to its selected state for comments the signed-in user
            // has loved or flagged.
            holder.love.isSelected = item.isLoved
            holder.flag.isSelected = item.isFlagged
            // Only the signed-in user's own comments offer delete.
            holder.delete.visibility = if (item.isOwnComment) View.VISIBLE else View.GONE
            // The position is read when the tap happens, not at bind, so it follows rows that
            // moved since binding. With no listener set, the tap does nothing.
            holder.itemView.setOnClickListener { onCommentClickListener?.onCommentClicked(item, holder.bindingAdapterPosition) }
            // The view ids are passed as actionId, the same ids the action listener compares
            // against.
            holder.love.setOnClickListener { onActionClickListener?.onActionClicked(item, holder.bindingAdapterPosition, R.id.comment_love) }
            holder.flag.setOnClickListener { onActionClickListener?.onActionClicked(item, holder.bindingAdapterPosition, R.id.comment_flag) }
            holder.delete.setOnClickListener { onActionClickListener?.onActionClicked(item, holder.bindingAdapterPosition, R.id.comment_delete) }
        }
    }

    /** The row that loads the next replies of a thread; [onClick] gets the cursor. */
    class CursorPresenter : Presenter<RecyclerView.ViewHolder, CommentCursor>() {
        /**
         * Stays null until set, and taps on the "more replies" row do nothing until then.
         */
        var onClick: ((CommentCursor) -> Unit)? = null

        /**
         * The row has no child views to hold, so an anonymous holder is enough. The whole row is
         * the tap target.
         */
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_comment_more_replies, parent, false)) {}

        override fun bind(holder: RecyclerView.ViewHolder, item: CommentCursor) {
            holder.itemView.setOnClickListener { onClick?.invoke(item) }
        }
    }

    companion object {
        /**
         * These are the values getViewType returns and getPresenter reads back, so the two must
         * differ.
         */
        const val TYPE_COMMENT = 0
        const val TYPE_CURSOR = 1
    }
}
