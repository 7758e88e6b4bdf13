package ui

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvera.android.R

/** Text styling shared by the feed cells. */
object TextViewUtils {

    /** A title of a post the user has already opened is drawn in the muted "viewed" colour. */
    @JvmStatic
    fun applyViewedState(textView: TextView, viewed: Boolean) {
        val color = if (viewed) R.color.cell_title_viewed else R.color.cell_title
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
    }
}
