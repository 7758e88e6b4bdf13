/*
 * Shows receipt rows in a RecyclerView. Each row has a title, a timestamp and a log line that is
 * visible only while the row's model is expanded. Each bind fills these views and then sets a
 * debounced ToggleClickListener, which flips the model and rebinds the same position.
 */
package welbero.receipt

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui3.setDebouncedClickListener
import app.util.inflateView
import com.velvera.commonutils.R
import java.util.Calendar

class WelberoReceiptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: List<WelberoReceiptItemCellModel> = emptyList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only WelberoReceiptViewHolder is created below, so this cast holds for every row.
        holder as WelberoReceiptViewHolder
        val context = holder.itemView.context
        val item = items[position]

        val title = context.getString(R.string.welbero_receipt_title).format(null, null)
        val calendar = Calendar.getInstance()
        // At time zero the fields come from the epoch in the device's default time zone, and they
        // are not zero-padded. At UTC+1, for example, the text is "1:0:0.0".
        calendar.timeInMillis = 0L
        val timestamp = "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)}:" +
            "${calendar.get(Calendar.SECOND)}.${calendar.get(Calendar.MILLISECOND)}"

        holder.eventText.text = title
        holder.eventTimestamp.text = timestamp

        // The text is cleared on each bind, so a recycled view shows no leftover log.
        holder.eventLog.text = null
        holder.eventLog.isVisible = item.visible

        holder.itemView.setDebouncedClickListener(ToggleClickListener(item, this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = parent.inflateView(R.layout.cell_welbero_receipt_item)

        return WelberoReceiptViewHolder(view)
    }
}
