/*
 * Binds comment models into list rows and builds each row's view holder for a presenter-based
 * list. createViewHolder inflates the row and checks the required child views before building the
 * binding. bind fills the avatar, name, attached image, text, timestamps, owner and report
 * controls, heart state and reply icon, then nests a second list for the comment's replies.
 * bindWithPayloads repeats only the info, action and reply steps. Click listeners call
 * actionListener with the row's current position, and reply rows forward their clicks to this same
 * listener, so one listener serves both levels.
 */
package app.comments

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bridge.CommentsFragmentHolder
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.commonutils.TimeFormatUtils
import comments3.CommentAdapterFactory
import comments3.CommentDiffCallback
import comments3.ItemSpacingDecoration
import app.viewbinding.CellCommentBinding
import app.feed.ListPresenterDiffAdapter
import app.feed.Presenter
import image.GlideRequest
import app.image.GlideRequestManager
import image.applyShimmerPlaceholder
import imagerequest.ImageRequestOptions
import java.text.DateFormat
import models.CommentModel
import transform.RoundedCornersTransform
import ui.setAccessibilityAction
import ui.setDebouncedClickListener

class CommentAdapter : Presenter() {

  /**
   * Receives every heart, report, edit and delete click from this list and from nested reply
   * lists; while null, those clicks are dropped through the safe calls.
   */
  @JvmField
  var actionListener: CommentActionListener? = null

  /**
   * Only handed on to the nested replies' second presenter in bindReplies; not read here
   * otherwise.
   */
  @JvmField
  var sessionStore: CommentsFragmentHolder? = null

  override fun bind(viewHolder: RecyclerView.ViewHolder, item: Any?) {
    val commentViewHolder = viewHolder as CommentViewHolder
    // A null or non-comment item returns early and leaves the row showing whatever it was last
    // bound to.
    val comment = item as CommentModel? ?: return
    val context = commentViewHolder.itemView.context
    val binding = commentViewHolder.binding
    val avatar = comment.avatarUrl
    if (avatar != null && avatar.isNotEmpty()) {
      // The tint is cleared before loading because a recycled row may still carry the placeholder
      // tint set below, which would colour the real photo.
      ImageViewCompat.setImageTintList(binding.avatar, null as ColorStateList?)
      (Glide.with(context) as GlideRequestManager
      ).load(avatar)
        .apply(ImageRequestOptions.forAvatar())
        .into(binding.avatar)
    } else {
      // With no avatar URL, a local placeholder is shown and tinted with the secondary text
      // colour.
      val avatarView = binding.avatar
      avatarView.setImageResource(R.drawable.ic_profile_avatar)
      avatarView.imageTintList = ColorStateList.valueOf(
        ContextCompat.getColor(
          commentViewHolder.itemView.context,
          R.color.color_text_secondary
        )
      )
    }
    val userName = binding.name
    userName.text = comment.userName
    val commentImage = binding.image
    val imageUri = comment.imageUrl
    // The attached image is shown only for a non-empty URL; otherwise the view is hidden so a
    // recycled row does not show its last image.
    if (imageUri != null && imageUri.length != 0) {
      commentImage.visibility = View.VISIBLE
      // Corner radius is read in pixels from a dimension, so it scales with screen density.
      val radius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
      val glideRequest: GlideRequest<Drawable> =
        (Glide.b(context).c(context) as GlideRequestManager
          ).load(imageUri)
      glideRequest
        .applyShimmerPlaceholder()
        .transformWith(RoundedCornersTransform(radius))
        .into(commentImage)
    } else {
      commentImage.visibility = View.GONE
    }
    // bindCommentInfo runs first and sets the reply icon's visibility; the block below must come
    // after it to override that value.
    this.bindCommentInfo(commentViewHolder, comment)
    this.bindActions(commentViewHolder, comment)
    val replyIcon = binding.reply
    // Replies cannot be replied to, so their icon is hidden even though bindCommentInfo set it
    // visible. When the comment is own and deleted, neither branch runs, leaving the INVISIBLE
    // state from bindCommentInfo.
    if (comment.isReply) {
      replyIcon.visibility = View.GONE
    } else if (!(comment.isOwnComment && comment.isDeleted)) {
      replyIcon.visibility = View.VISIBLE
      replyIcon.setDebouncedClickListener(ItemClickListener(this, comment))
    }
    this.bindReplies(commentViewHolder, comment)
  }

  /**
   * Payloads are not inspected; any partial update rebinds info, actions and replies but leaves
   * the avatar, name, image and reply click listener as they were.
   */
  override fun bindWithPayloads(viewHolder: RecyclerView.ViewHolder, item: Any?, payloads: List<Any>) {
    val commentViewHolder = viewHolder as CommentViewHolder
    val comment = item as CommentModel? ?: return
    this.bindCommentInfo(commentViewHolder, comment)
    // Needed because bindCommentInfo always makes the reply icon visible for comments that are not
    // own and deleted.
    if (comment.isReply) {
      commentViewHolder.binding.reply.visibility = View.GONE
    }
    this.bindActions(commentViewHolder, comment)
    this.bindReplies(commentViewHolder, comment)
  }

  override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    // Inflated without a parent, so the XML root layout params are not applied; they are set
    // explicitly before the holder is returned.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_comment, null, false)
    // Id of the child view looked up last, reported if it is missing
    var id = R.id.avatar
    // Each required child is looked up in turn, and id is updated before each lookup. The first
    // missing view leaves its id in place for the error message below.
    val avatar = ViewBindings.findChildViewById<ImageView>(view, R.id.avatar)
    if (avatar != null) {
      id = R.id.comment
      val commentText = ViewBindings.findChildViewById<TextView>(view, R.id.comment)
      if (commentText != null) {
        id = R.id.delete
        val delete = ViewBindings.findChildViewById<TextView>(view, R.id.delete)
        if (delete != null) {
          id = R.id.edit
          val edit = ViewBindings.findChildViewById<TextView>(view, R.id.edit)
          if (edit != null) {
            id = R.id.edited_icon
            val editedIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.edited_icon)
            if (editedIcon != null) {
              id = R.id.group_deleted
              val groupDeleted = ViewBindings.findChildViewById<Group>(view, R.id.group_deleted)
              if (groupDeleted != null) {
                id = R.id.group_user
                val groupUser = ViewBindings.findChildViewById<Group>(view, R.id.group_user)
                if (groupUser != null) {
                  id = R.id.heart
                  val heart = ViewBindings.findChildViewById<ImageView>(view, R.id.heart)
                  if (heart != null) {
                    id = R.id.heart_count
                    val heartCount = ViewBindings.findChildViewById<TextView>(view, R.id.heart_count)
                    if (heartCount != null) {
                      id = com.facebook.R.id.image
                      val image = ViewBindings.findChildViewById<ImageView>(view, com.facebook.R.id.image)
                      if (image != null) {
                        id = R.id.name
                        val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                        if (name != null) {
                          id = R.id.published
                          val published = ViewBindings.findChildViewById<TextView>(view, R.id.published)
                          if (published != null) {
                            id = com.selmemex.ats.R.id.recycler_view
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
                              view,
                              com.selmemex.ats.R.id.recycler_view
                            )
                            if (recyclerView != null) {
                              id = R.id.reply
                              val reply = ViewBindings.findChildViewById<ImageView>(view, R.id.reply)
                              if (reply != null) {
                                id = R.id.report
                                val report = ViewBindings.findChildViewById<TextView>(view, R.id.report)
                                if (report != null) {
                                  val layout = view as ConstraintLayout
                                  val binding = CellCommentBinding(
                                    layout, avatar, commentText, delete, edit, editedIcon,
                                    groupDeleted, groupUser, heart, heartCount, image, name,
                                    published, recyclerView, reply, report, layout
                                  )
                                  // Full width and content height; without this, rows would have
                                  // no layout params from a parent.
                                  layout.layoutParams = ConstraintLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                  )
                                  return CommentViewHolder(binding)
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup above returned null. The resource name of that id goes into the
    // exception text.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    val commentViewHolder = holder as CommentViewHolder
  }

  /**
   * Sets text, timestamp, owner and report controls, heart state and deleted state. It also sets
   * reply visibility, which callers may then override.
   */
  private fun bindCommentInfo(holder: CommentViewHolder, comment: CommentModel) {
    val context = holder.itemView.context
    val binding = holder.binding
    val text = comment.text
    // Null or empty text hides the comment view entirely.
    if (text != null && text.length != 0) {
      binding.comment.visibility = View.VISIBLE
      binding.comment.text = comment.text
    } else {
      binding.comment.visibility = View.GONE
    }

    if (comment.isEdited) {
      val editedAt = comment.editedAt
      // An edited comment with no edit time shows "Edited Just now".
      val editedTime = if (editedAt == null) {
        "Just now"
      } else {
        val resources = context.resources
        // getDateTimeInstance(2, 3) is a MEDIUM date with a SHORT time in the default locale.
        // Strings in any other format make parse throw, and the relative text is built from the
        // parsed epoch millis.
        val editedDate = DateFormat.getDateTimeInstance(2, 3).parse(editedAt)
        TimeFormatUtils.formatRelative(resources, editedDate.time)
      }
      binding.editedIcon.visibility = View.VISIBLE
      binding.published.text = "Edited " + editedTime
    } else {
      binding.editedIcon.visibility = View.GONE
      val published = binding.published
      val resources = context.resources
      val publishedDate = DateFormat.getDateTimeInstance(2, 3).parse(comment.publishedAt)
      published.text = TimeFormatUtils.formatRelative(resources, publishedDate.time)
    }

    val isDeleted = comment.isDeleted
    val isOwnComment = comment.isOwnComment
    // Own comments show the user controls group, but INVISIBLE once deleted so the layout keeps
    // its space. Own comments never show report; others always do and never show the user group.
    if (isOwnComment) {
      if (!isDeleted) {
        binding.groupUser.visibility = View.VISIBLE
      } else {
        binding.groupUser.visibility = View.INVISIBLE
      }

      binding.report.visibility = View.GONE
    } else {
      binding.groupUser.visibility = View.INVISIBLE
      binding.report.visibility = View.VISIBLE
    }

    val heartResId = if (comment.isHearted) R.drawable.ic_heart_filled_blue else R.drawable.ic_heart_unfilled
    binding.heart.setImageResource(heartResId)
    // The count is shown as a plain number, for example 12 becomes "12".
    binding.heartCount.text = comment.heartCount.toString()
    // The accessibility announcement defaults to the report action and switches to the undo action
    // when the comment is already reported, matching the visible label.
    var announcement = context.getString(R.string.announcement_report_comment)
    val isReported = comment.isReported
    val report = binding.report
    if (isReported) {
      report.text = context.getString(R.string.comments_reported)
      announcement = context.getString(R.string.announcement_undo_report_comment)
    } else {
      report.text = context.getString(R.string.comments_report)
    }

    val reply = binding.reply
    val groupDeleted = binding.groupDeleted
    // An own deleted comment shows the deleted message in place of its text and hides both the
    // deleted group and the reply icon.
    if (isOwnComment && isDeleted) {
      binding.comment.text = context.getString(R.string.comments_delete_message)
      groupDeleted.visibility = View.INVISIBLE
      reply.visibility = View.INVISIBLE
    } else {
      groupDeleted.visibility = View.VISIBLE
      reply.visibility = View.VISIBLE
    }

    val role = context.getString(R.string.accessibility_role_button)

    report.setAccessibilityAction(announcement, role)
  }

  /**
   * Empty replies hide the nested list. Otherwise a new layout manager, presenter factory and diff
   * adapter are created on every bind, and the replies are submitted before the adapter is
   * attached.
   */
  private fun bindReplies(holder: CommentViewHolder, comment: CommentModel) {
    if (comment.replies.isEmpty()) {
      holder.binding.recyclerView.visibility = View.GONE
    } else {
      holder.binding.recyclerView.visibility = View.VISIBLE
      val repliesRecyclerView = holder.binding.recyclerView
      val context = repliesRecyclerView.context
      repliesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
      val commentPresenter = CommentAdapterFactory()
      // Forwards clicks on replies to this adapter's listener
      commentPresenter.firstPresenter.actionListener = object : CommentActionListener {
        override fun onItemClick(comment: CommentModel) {
        }

        override fun onHeartClick(comment: CommentModel, adapterPosition: Int) {
          val listener = this@CommentAdapter.actionListener
          listener?.onHeartClick(comment, adapterPosition)
        }

        override fun onReportClick(comment: CommentModel, adapterPosition: Int) {
          val listener = this@CommentAdapter.actionListener
          listener?.onReportClick(comment, adapterPosition)
        }

        override fun onEditClick(comment: CommentModel, adapterPosition: Int) {
          val listener = this@CommentAdapter.actionListener
          listener?.onEditClick(comment, adapterPosition)
        }

        override fun onDeleteClick(comment: CommentModel, adapterPosition: Int) {
          val listener = this@CommentAdapter.actionListener
          listener?.onDeleteClick(comment, adapterPosition)
        }
      }
      commentPresenter.secondPresenter.sessionStore = this.sessionStore
      val diffAdapter = ListPresenterDiffAdapter(commentPresenter, CommentDiffCallback)
      diffAdapter.differ.submitList(comment.replies)
      repliesRecyclerView.adapter = diffAdapter

      // Recycled rows keep their old decorations, so all are removed before one is added. Without
      // this loop, a row bound three times would carry three spacing decorations.
      while(repliesRecyclerView.itemDecorationCount > 0) {
        repliesRecyclerView.removeItemDecorationAt(0)
      }

      val decorationContext = repliesRecyclerView.context
      repliesRecyclerView.addItemDecoration(ItemSpacingDecoration(decorationContext))
    }
  }

  private fun bindActions(holder: CommentViewHolder, comment: CommentModel) {
    val binding = holder.binding
    // Each bind attaches fresh listeners that capture this comment and holder, so clicks always
    // report the model last bound to the row.
    binding.heart.setDebouncedClickListener(HeartClickListener(this, comment, holder) as View.OnClickListener)
    binding.report.setDebouncedClickListener(ReportClickListener(this, comment, holder) as View.OnClickListener)
    binding.delete.setDebouncedClickListener(DeleteClickListener(this, comment, holder) as View.OnClickListener)
    binding.edit.setDebouncedClickListener(EditClickListener(this, comment, holder) as View.OnClickListener)
  }

  /**
   * Positions passed to these callbacks are holder adapter positions read at click time, and can
   * be RecyclerView.NO_POSITION if the row is no longer bound.
   */
  interface CommentActionListener {
    fun onItemClick(comment: CommentModel)
    fun onHeartClick(comment: CommentModel, adapterPosition: Int)
    fun onReportClick(comment: CommentModel, adapterPosition: Int)
    fun onEditClick(comment: CommentModel, adapterPosition: Int)
    fun onDeleteClick(comment: CommentModel, adapterPosition: Int)
  }
}
