/*
 * Presents a title cell: createViewHolder inflates cell_title without attaching it into a
 * TitleViewHolder, and bind sets its text from the model's string resource.
 */
package app.feed.cells

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import feed.cells.binding.TitleBinding
import com.velvera.android.feed.cells.R
import app.feed.Presenter

class TitleCellDelegate: Presenter<RecyclerView.ViewHolder, Any?>() {
    override fun bind(holder: RecyclerView.ViewHolder, model: Any?) {
        holder as TitleViewHolder
        // A null model returns early and leaves the old text; a model of any other type throws
        // ClassCastException.
        val cell = model as TitleCellModel? ?: return
        val ctx = holder.binding.root.context
        holder.binding.title.text = ctx.getString(cell.titleResId)
    }

    override fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val binding = TitleBinding.bind(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.cell_title,
                viewGroup,
                false
            )
        )
        return TitleViewHolder(binding.root)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as TitleViewHolder
    }
}
