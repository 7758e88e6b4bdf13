package app.viewbinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of an expandable cell (a title that opens and closes its subtitle), as app.faq.ExpandableCellViewHolder reads them. */
interface ExpandableCellBinding : ViewBinding {
    val layout: ConstraintLayout
    val title: TextView
    val arrow: ImageView
    val subtitle: TextView
}
