/*
 * Forwards a report button click to the adapter's listener with the comment and its current row
 * position.
 */
package app.comments

import android.view.View
import models.CommentModel

class ReportClickListener(private val owner: CommentAdapter, private val comment: CommentModel, private val holder: CommentViewHolder  ) : View.OnClickListener {
  override fun onClick(v: View) {
    owner.actionListener?.onReportClick(comment, holder.adapterPosition)
  }
}
