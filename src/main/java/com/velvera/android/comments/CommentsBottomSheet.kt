/*
 * Provides the comment composer as a compound ConstraintLayout. The constructor inflates
 * bottom_sheet_add_comment and fails fast on any missing view, and onFinishInflate wires the
 * clicks and the text watcher. Post follows one rule throughout: it is enabled when an image
 * preview shows, otherwise only when the input is non-blank. setReplyTo, setEditComment and
 * setCommentImage switch modes, and the overridden clearFocus undoes them. User actions reach the
 * host through CommentBottomSheetListener.
 */
package com.velvera.android.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import comments3.EndIconVisibilityListener
import comments3.SheetCancelClickListener
import comments3.SheetDismissClickListener
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import model.CommentModel
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import o6.KeyboardUtils as ReferrerUtils
import app.ui3.setDebouncedClickListener

class CommentsBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Non-null only between setEditComment and the next clearFocus, which uses it to restore the
     * Post label.
     */
    var editingComment: CommentModel? = null
    var onCommentBottomSheetClickListener: CommentBottomSheetListener? = null
    val replyContainer: Group
    val usernameCancel: TextView
    val commentInputContainer: TextInputLayout
    val commentInput: TextInputEditText
    val postButton: AppCompatButton
    val imageSubmissionContainer: Group
    val imageSubmission: ImageView
    val textWatcher: CommentTextWatcher

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_add_comment, this, false)
        addView(view)

        commentInput = ViewBindings.findChildViewById(view, R.id.comment_input)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.comment_input)
            )
        commentInputContainer = ViewBindings.findChildViewById(view, R.id.comment_input_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.comment_input_container)
            )
        // image_cancel and reply_label are never kept; they are looked up only so that a layout
        // missing them fails here with the resource name.
        ViewBindings.findChildViewById<ImageView>(view, R.id.image_cancel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image_cancel)
            )
        imageSubmission = ViewBindings.findChildViewById(view, R.id.image_submission)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image_submission)
            )
        imageSubmissionContainer = ViewBindings.findChildViewById(view, R.id.image_submission_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image_submission_container)
            )
        postButton = ViewBindings.findChildViewById(view, R.id.post_button)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.post_button)
            )
        replyContainer = ViewBindings.findChildViewById(view, R.id.reply_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.reply_container)
            )
        ViewBindings.findChildViewById<TextView>(view, R.id.reply_label)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.reply_label)
            )
        usernameCancel = ViewBindings.findChildViewById(view, R.id.username_cancel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.username_cancel)
            )
        textWatcher = CommentTextWatcher()
    }

    /**
     * This runs only when this view is itself inflated from XML, so a sheet built in code gets
     * none of these listeners and Post is not disabled here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        postButton.isEnabled = false

        commentInputContainer.setEndIconOnClickListener {
            onCommentBottomSheetClickListener?.onImageRemoved()
        }
        commentInput.addTextChangedListener(textWatcher)

        postButton.setDebouncedClickListener {
            commentInput.clearFocus()
            onCommentBottomSheetClickListener?.onPostClicked()
        }
        // A Group draws nothing and takes no touches, so the listeners go on each view it
        // references. Ids not found under this view are skipped.
        replyContainer.referencedIds.forEach { id ->
            findViewById<View>(id)?.setDebouncedClickListener(SheetCancelClickListener(this))
        }
        imageSubmissionContainer.referencedIds.forEach { id ->
            findViewById<View>(id)?.setDebouncedClickListener(SheetDismissClickListener(this))
        }
    }

    /**
     * Resets the composer. Post stays enabled only if the image preview is not GONE, the reply row
     * is hidden, the keyboard is dropped and the text is cleared.
     */
    override fun clearFocus() {
        super.clearFocus()

        postButton.isEnabled = imageSubmissionContainer.visibility != View.GONE
        replyContainer.visibility = View.GONE

        ReferrerUtils.hideKeyboard(context, commentInput)
        // Clearing the text fires CommentTextWatcher, which disables Post when no image shows,
        // matching the value set above.
        commentInput.setText("")
        commentInput.clearFocus()

        // Leaving edit mode turns the Save label set by setEditComment back into Post.
        if (editingComment != null) {
            editingComment = null
            postButton.text = context.getString(R.string.comments_post)
        }
    }

    /**
     * Corners are rounded by size_space_8 in pixels. Showing the preview enables Post whatever the
     * text says, and the input's end icon is hidden.
     */
    fun setCommentImage(thumbnail: Bitmap) {
        val radius = resources.getDimensionPixelSize(R.dimen.size_space_8)
        (Glide.with(this) as GlideRequestManager).asDrawable()
            .load(thumbnail)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(radius))
            .into(imageSubmission)
        imageSubmissionContainer.visibility = View.VISIBLE

        postButton.isEnabled = true
        commentInputContainer.isEndIconVisible = false
    }

    /**
     * The file is decoded synchronously by BitmapFactory on the calling thread. A null path hides
     * the preview but disables Post only when the text is blank, so typed text keeps it enabled.
     */
    fun setCommentImage(path: String?) {
        if (path != null) {
            val radius = resources.getDimensionPixelSize(R.dimen.size_space_8)
            (Glide.with(this) as GlideRequestManager).asDrawable()
                .load(BitmapFactory.decodeFile(path))
                .applyShimmerPlaceholder()
                .transform(RoundedCornersTransform(radius))
                .into(imageSubmission)
            imageSubmissionContainer.visibility = View.VISIBLE

            postButton.isEnabled = true
        } else {
            imageSubmissionContainer.visibility = View.GONE

            if (commentText.isNullOrBlank()) {
                postButton.isEnabled = false
            }
        }
    }

    /**
     * Null or blank text is ignored: it neither clears the existing input nor disables Post.
     */
    fun setCommentText(text: String?) {
        if (!text.isNullOrBlank()) {
            commentInput.setText(text)
            postButton.isEnabled = true
        }
    }

    /**
     * A comment whose blurb is null leaves the sheet untouched and not in edit mode. Otherwise the
     * input is focused and filled, with the cursor at its end, and Post reads Save. The keyboard
     * is forced open, and editingComment is set last.
     */
    fun setEditComment(comment: CommentModel) {
        val text = comment.blurb
        if (text != null) {
            commentInput.run {
                requestFocus()
                setText(text)
                setSelection(text.length)
            }
            postButton.text = context.getString(R.string.comments_save)
            postButton.isEnabled = true
            context?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(commentInput, InputMethodManager.SHOW_FORCED)
            }
            editingComment = comment
        }
    }

    /**
     * Each call registers another EndIconVisibilityListener carrying the flag; none added earlier
     * is removed.
     */
    fun setImageUploadVisibility(visible: Boolean) {
        commentInputContainer.addOnEditTextAttachedListener(EndIconVisibilityListener(this, visible))
    }

    /**
     * A non-null name shows the reply row with that name, focuses the input and forces the
     * keyboard. Null only hides the row and leaves focus and text alone.
     */
    fun setReplyTo(replyTo: String?) {
        if (replyTo != null) {
            replyContainer.visibility = View.VISIBLE
            usernameCancel.text = replyTo
            commentInput.requestFocus()
            context?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(commentInput, InputMethodManager.SHOW_FORCED)
            }
        } else {
            replyContainer.visibility = View.GONE
        }
    }

    /**
     * Null when the EditText has no Editable.
     */
    val commentText: String?
        get() = commentInput.text?.toString()

    /** The comments screen's spellings of [commentText] and of [onCommentBottomSheetClickListener]'s setter. */
    @JvmName("readCommentText")
    fun getCommentText(): String? = commentText

    /**
     * These two JVM names are changed because commentText's getter and the listener property's
     * setter already compile to getCommentText and setOnCommentBottomSheetClickListener. Without
     * the change the signatures would clash; Kotlin callers still use the declared names.
     */
    @JvmName("putOnCommentBottomSheetClickListener")
    fun setOnCommentBottomSheetClickListener(listener: CommentBottomSheetListener?) {
        onCommentBottomSheetClickListener = listener
    }

    inner class CommentTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        /**
         * The watcher decides Post only while no image preview shows. With an image attached, even
         * whitespace-only text stays postable.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (imageSubmissionContainer.visibility == View.GONE) {
                postButton.isEnabled = s.isNotBlank()
            }
        }

        override fun afterTextChanged(s: Editable) = Unit
    }

    /**
     * onPostClicked follows a Post tap, after clearFocus has run. onImageRemoved follows a tap on
     * the input's end icon.
     */
    interface CommentBottomSheetListener {
        fun onPostClicked()
        fun onDismissed()
        fun onEditClicked(comment: CommentModel)
        fun onImageRemoved()
    }
}
