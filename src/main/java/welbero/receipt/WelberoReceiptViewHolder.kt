/*
 * Holds a receipt row's three text views, looked up once by id when the holder is created so that
 * every bind can reuse them.
 */
package welbero.receipt

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvera.commonutils.R

class WelberoReceiptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val eventText: TextView = itemView.findViewById(R.id.eventText)
    val eventTimestamp: TextView = itemView.findViewById(R.id.eventTimestamp)
    val eventLog: TextView = itemView.findViewById(R.id.eventLog)
}
