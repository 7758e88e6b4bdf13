/*
 * Binds a related-article card from an ArticleListModel.ArticleSummary into a
 * RelatedLinkViewHolder inflated from cell_related_link: title, an author-and-date line, and a
 * debounced click on the whole card. bind ignores null data, and onViewRecycled only casts the
 * holder.
 */
package com.velvera.android.detail.cells

import app.feed.Presenter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.buzz.VeltaDorFragmentHolder
import app.veltador.cells.CardClickListener
import app.util.inflateView
import app.ui3.setDebouncedClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RelatedLinkCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {

  var clickListener: VeltaDorFragmentHolder? = null
  var pageIndex = 0

  override fun bind(holder: RecyclerView.ViewHolder, data: Any?) {
    holder as RelatedLinkViewHolder
    val model = data as ArticleListModel.ArticleSummary?
    model ?: return

    holder.titleView.text = model.title

    val context = holder.itemView.context
    val authorAndDate = context.getString(R.string.author_and_date)
    // timestamp is in seconds and is scaled to milliseconds for Date. The date is formatted as
    // month abbreviation, day and year in the device locale, then placed with the author into the
    // author_and_date template.
    val date = Date(model.timestamp * 1000)
    val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date)
    holder.authorAndDateView.text = String.format(authorAndDate, model.author, dateFormat)

    holder.itemView.setDebouncedClickListener(CardClickListener(this, holder, model))
  }

  override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val view = parent.inflateView(R.layout.cell_related_link)
    return RelatedLinkViewHolder(view)
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    holder as RelatedLinkViewHolder
  }
}
