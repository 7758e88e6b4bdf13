/*
 * Binds an article header cell from a HeaderCellModel: title, description, category, published or
 * updated time, and a byline area, into a HeaderViewHolder inflated from cell_header. bind stores
 * the holder and registers an accessibility listener with the system AccessibilityManager.
 * onViewRecycled clears the link movement methods and unregisters that listener, so bind must have
 * run first because accessibilityManager is lateinit. The delegate keeps a single holder field, so
 * the listener always acts on the most recently bound holder. bylines either joins several authors
 * into one styled line or shows a single author with avatar and description.
 */
package com.velvera.android.detail.cells

import app.feed.Presenter
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvera.android.detail.buzz.AnalyticsClickHandler
import com.velvera.commonutils.DateTimeUtils
import com.velvera.commonutils.SyntheticStyleSpan
import app.veltador.cells.OptionClickListener
import app.veltador.cells.PollOptionListener
import app.image.GlideRequestManager
import app.util.inflateView
import app.ui.links.UrlClickMovementMethod
import textutils.isAccessibilityEnabled
import app.ui3.HeadingAccessibilityDelegate
import app.ui3.NonClickableAccessibilityDelegate
import views.makeLinksClickable
import kotlin.math.max

class HeaderCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
  var clickHandler: AnalyticsClickHandler? = null

  /**
   * Replaced on every bind; AccessibilityListener reads whichever holder was bound last.
   */
  private lateinit var holder: HeaderViewHolder
  private lateinit var accessibilityManager: AccessibilityManager
  private val accessibilityListener = AccessibilityListener()

  /**
   * Returns without touching the views when data is null; a holder of another type or data of
   * another type throws ClassCastException.
   */
  override fun bind(holder: RecyclerView.ViewHolder, data: Any?) {
    holder as HeaderViewHolder
    val model = data as HeaderCellModel?
    model ?: return

    this.holder = holder
    val context = holder.itemView.context

    accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Added on every bind and removed in onViewRecycled; the same listener instance is used each
    // time.
    accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener)

    // The !! makes bind throw if either font cannot be loaded; both fonts are passed to bylines
    // for the byline spans.
    val proximaNovaRegular = ResourcesCompat.getFont(context, R.font.proximanova_reg)!!
    val proximaNovaExtraBold = ResourcesCompat.getFont(context, R.font.proximanova_xbold)!!

    val titleView = holder.titleView
    titleView.text = model.title
    // When accessibility is on, the block below replaces this heading delegate with
    // NonClickableAccessibilityDelegate, because a view keeps only the last delegate set on it.
    ViewCompat.setAccessibilityDelegate(titleView, HeadingAccessibilityDelegate())

    // Link taps are wired only if accessibility is enabled at bind time; later changes only flip
    // clickability through AccessibilityListener.
    if (isAccessibilityEnabled(titleView)) {
      titleView.makeLinksClickable()
      titleView.movementMethod = UrlClickMovementMethod(OptionClickListener(this, holder))
      ViewCompat.setAccessibilityDelegate(titleView, NonClickableAccessibilityDelegate())
    }

    val descriptionView = holder.descriptionView
    descriptionView.text = model.description
    if (isAccessibilityEnabled(descriptionView)) {
      descriptionView.makeLinksClickable()
      descriptionView.movementMethod = UrlClickMovementMethod(PollOptionListener(this, holder))
      ViewCompat.setAccessibilityDelegate(descriptionView, NonClickableAccessibilityDelegate())
    }

    val categoryView = holder.categoryView
    categoryView.text = model.category

    val publishedView = holder.publishedView
    val publishedTime = DateTimeUtils.formatPublished(context, model.published)
    publishedView.text = publishedTime

    val updatedView = holder.updatedView
    // A non-null updated time takes the place of the published time: it is formatted into the
    // R.string.updated template and the published view is hidden. Otherwise only the published
    // view is shown.
    if (model.updated != null) {
      val updated = DateTimeUtils.formatPublished(context, model.updated)
      updatedView.text = String.format(context.resources.getString(R.string.updated), updated)
      updatedView.visibility = View.VISIBLE
      publishedView.visibility = View.GONE
    } else {
      updatedView.visibility = View.GONE
      publishedView.visibility = View.VISIBLE
    }

    bylines(model, context, proximaNovaRegular, proximaNovaExtraBold)
  }

  /**
   * Leaves every byline view untouched when the list is empty, so those views keep whatever an
   * earlier bind set.
   */
  private fun bylines(
    model: HeaderCellModel,
    context: Context,
    proximaNovaRegular: Typeface,
    proximaNovaExtraBold: Typeface
  ) {
    if (model.bylines.isNotEmpty()) {
      val bylineCount = model.bylines.size

      val authorDescriptionView = holder.authorDescriptionView
      val authorNameView = holder.authorNameView
      val authorAvatarView = holder.authorAvatarView
      val authorsTextView = holder.multipleAuthorsView
      // Two or more bylines produce one styled line in multipleAuthorsView, with the avatar, name
      // and description hidden.
      if (bylineCount > 1) {
        // With limit = count - 1 the join stops after the second-to-last name but still appends
        // the separator before the empty truncation marker. For example, A, B, C gives "A, B, ",
        // which the take below trims to "A, B".
        val authors = model.bylines.joinToString(
          separator = ", ",
          limit = bylineCount - 1,
          truncated = "",
          transform = AuthorNameSelector.AUTHOR_NAME
        )
        // drop the trailing separator left after the limited join
        val firstAuthors = authors.take(max(0, authors.length - 2))
        val lastAuthor = model.bylines[model.bylines.lastIndex].text.toString()
        // For A, B, C this yields "by A, B and C". The span offsets below are computed from the
        // pieces rather than searched for, so this template and those offsets must change
        // together.
        val bylines = "by $firstAuthors and $lastAuthor"
        val spanString = SpannableString(bylines)

        val byStartIndex = 0
        val byEndIndex = "by ".length
        val wrapSpan = SyntheticStyleSpan(proximaNovaRegular)
        spanString.setSpan(wrapSpan, byStartIndex, byEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val firstAuthorStart = byEndIndex
        // Example: firstAuthors "A, B" (4 chars) gives a bold range of 3..8 covering "A, B ". The
        // regular "and " then runs 8..12, and the last name starts at 12.
        val firstAuthorEnd = firstAuthorStart + firstAuthors.length + 1 // include the space
        val firstAuthorSpan = SyntheticStyleSpan(proximaNovaExtraBold)
        spanString.setSpan(
          firstAuthorSpan,
          firstAuthorStart,
          firstAuthorEnd,
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val wrapStart = firstAuthorEnd
        val wrapEnd = wrapStart + "and ".length // include the space
        val andSpan = SyntheticStyleSpan(proximaNovaRegular)
        spanString.setSpan(andSpan, wrapStart, wrapEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val secondAuthorStart = wrapEnd
        val secondAuthorEnd = secondAuthorStart + lastAuthor.length
        val lastAuthorSpan = SyntheticStyleSpan(proximaNovaExtraBold)
        spanString.setSpan(
          lastAuthorSpan,
          secondAuthorStart,
          secondAuthorEnd,
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        authorsTextView.text = spanString
        authorsTextView.visibility = View.VISIBLE
        authorAvatarView.visibility = View.GONE
        authorNameView.visibility = View.GONE
        authorDescriptionView.visibility = View.GONE
      } else {
        val singleAuthor = model.bylines[0]
        val authorString = singleAuthor.text
        val bylines = "by $authorString"
        val spanString = SpannableString(bylines)

        val byStartIndex = 0
        val byEndIndex = "by ".length
        val wrapSpan = SyntheticStyleSpan(proximaNovaRegular)
        spanString.setSpan(wrapSpan, byStartIndex, byEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val authorStart = byEndIndex
        // "by " is regular from 0 to 3, and the name is bold from 3 to the end of the string.
        val authorEnd = authorStart + authorString.length
        val authorSpan = SyntheticStyleSpan(proximaNovaExtraBold)
        spanString.setSpan(authorSpan, authorStart, authorEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        authorNameView.text = spanString
        authorDescriptionView.text = singleAuthor.url
        (Glide.with(context) as GlideRequestManager)
            .load(singleAuthor.name)
            .apply(RequestOptions.circleCropTransform())
            .into(authorAvatarView)
        authorAvatarView.visibility = View.VISIBLE
        authorNameView.visibility = View.VISIBLE
        authorDescriptionView.visibility = View.VISIBLE
        authorsTextView.visibility = View.GONE
      }
    }
  }

  override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val view = parent.inflateView(R.layout.cell_header)
    return HeaderViewHolder(view)
  }

  /**
   * Undoes what bind set up: clears both movement methods and unregisters the accessibility
   * listener.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    holder as HeaderViewHolder
    holder.descriptionView.movementMethod = null
    holder.titleView.movementMethod = null
    accessibilityManager.removeAccessibilityStateChangeListener(accessibilityListener)
  }

  /**
   * While accessibility is on, the title and description are made neither clickable nor
   * long-clickable; when it turns off, both are made clickable again. It acts on the stored
   * holder, which is the one bound last.
   */
  private inner class AccessibilityListener : AccessibilityManager.AccessibilityStateChangeListener {
    override fun onAccessibilityStateChanged(enabled: Boolean) {
      if (enabled) {
        holder.titleView.isClickable = false
        holder.titleView.isLongClickable = false
        holder.descriptionView.isClickable = false
        holder.descriptionView.isLongClickable = false
      } else {
        holder.titleView.isClickable = true
        holder.titleView.isLongClickable = true
        holder.descriptionView.isClickable = true
        holder.descriptionView.isLongClickable = true
      }
    }
  }
}
