package app.viewbinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout cell_faq, bound by app.faq.FaqAdapter: an expandable cell whose subtitle is the answer (info). */
class CellFaqBinding(
    private val rootView: ConstraintLayout,
    override val arrow: ImageView,
    val info: TextView,
    override val layout: ConstraintLayout,
    override val title: TextView,
) : ExpandableCellBinding {
    override val subtitle: TextView get() = info
    override fun getRoot(): ConstraintLayout = rootView
}
