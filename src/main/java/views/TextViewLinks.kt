package views

import android.widget.TextView

/** Lets the links of this text view's text take clicks (the caller then sets how a click is handled). */
fun TextView.makeLinksClickable() {
    linksClickable = true
    isClickable = true
}
