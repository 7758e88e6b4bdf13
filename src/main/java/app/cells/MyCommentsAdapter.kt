/*
 * Builds and fills My Comments cells for a feed list. createViewHolder inflates the cell layout
 * and looks up seven child views by id, failing at once if any is absent. bind writes the model's
 * texts, profile image and optional picture into those views. It then attaches a
 * CommentClickListener of kind 0 with this adapter as target. That listener reads feedHolder when
 * the cell is clicked, so feedHolder must be set for clicks to act.
 */
package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.viewbinding.CellMyCommentsBinding
import com.bumptech.glide.request.RequestOptions
import app.feed.Presenter
import app.feed4.RecyclerFragmentPair
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.ui3.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.velvera.android.common.cells.R
import com.velvera.commonutils.DateTimeUtils

/**
 * Presenter for My Comments cells.
 */
class MyCommentsAdapter : Presenter<BindingViewHolder, MyCommentsCellModel?>() {
    /**
     * Read only when a cell is clicked; while it is null, clicks on cells are ignored.
     */
    var feedHolder: RecyclerFragmentPair? = null

    override fun createViewHolder(parent: ViewGroup): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_my_comments, null, false)
        // id always holds the last id looked up, so when a lookup returns null the nested ifs fall
        // through and the error names that view; for example, a missing heart leaves id as
        // R.id.heart.
        var id = R.id.blurb_label
        val blurbLabel = ViewBindings.findChildViewById<TextView>(view, id)
        if (blurbLabel != null) {
            id = R.id.comment_timestamp
            val commentTimestamp = ViewBindings.findChildViewById<TextView>(view, id)
            if (commentTimestamp != null) {
                id = R.id.commented_on_label
                val commentedOnLabel = ViewBindings.findChildViewById<TextView>(view, id)
                if (commentedOnLabel != null) {
                    id = R.id.heart
                    val heart = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (heart != null) {
                        id = R.id.heart_count
                        val heartCount = ViewBindings.findChildViewById<TextView>(view, id)
                        if (heartCount != null) {
                            id = R.id.image
                            val image = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (image != null) {
                                id = R.id.profile_image
                                val profileImage = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (profileImage != null) {
                                    // The layout root must be a ConstraintLayout, otherwise this
                                    // cast throws.
                                    val binding = CellMyCommentsBinding(
                                        view as ConstraintLayout, blurbLabel, commentTimestamp, commentedOnLabel,
                                        heart, heartCount, image, profileImage
                                    )
                                    return BindingViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewRecycled(viewHolder: BindingViewHolder) {}

    override fun bind(viewHolder: BindingViewHolder, item: MyCommentsCellModel?) {
        // A null item returns before touching the views or the click listener, so a reused holder
        // keeps whatever it last showed.
        val cellModel = item ?: return
        val context = viewHolder.itemView.context

        viewHolder.binding.apply {
            // Fills the my_comments_action format with the commenter's display name and the post
            // title.
            commentedOnLabel.text = context.getString(R.string.my_comments_action, cellModel.user.displayName, cellModel.title)
            heartCount.text = cellModel.loveCount.toString()
            blurbLabel.text = cellModel.blurb
            // createdAt is in seconds
            commentTimestamp.text = DateTimeUtils.formatRelative(context.resources, cellModel.createdAt * 1000L)
            (Glide.with(context) as GlideRequestManager).load(cellModel.user.image).apply(RequestOptions.circleCropTransform()).into(profileImage)
            // Visibility is set on both branches because holders are reused: a cell hidden for a
            // missing picture must be shown again when a later model has one.
            val pictureURL = cellModel.pictureURL
            // Both null and empty URLs hide the image, and GONE also frees its layout space.
            if (!pictureURL.isNullOrEmpty()) {
                image.visibility = View.VISIBLE
                val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
                (Glide.with(context) as GlideRequestManager).load(pictureURL)
                    .applyShimmerPlaceholder()
                    .transform(RoundedCornersTransform(cornerRadius))
                    .into(image)
            } else {
                image.visibility = View.GONE
            }
        }
        // A new listener is attached on every bind, so a click acts on the model currently shown
        // and not on one from an earlier binding.
        viewHolder.itemView.setDebouncedClickListener(CommentClickListener(0, this, cellModel))
    }
}
