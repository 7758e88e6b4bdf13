package typography

import android.graphics.Typeface
import android.widget.TextView

/**
 * Sets the text's typeface [style] (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) on its current
 * font family. [defaults] is the default-argument mask of the call site and is not read.
 */
fun TextView.applyTextStyle(style: Int, defaults: Int) {
    setTypeface(typeface, style)
}
