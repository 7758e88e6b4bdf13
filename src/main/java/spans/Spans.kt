package spans

import android.text.Spannable
import android.text.SpannableString

/** Puts [span] over the first occurrence of [part] in this text (nothing when it is absent). */
fun SpannableString.setSpan(part: String, span: Any) {
    val start = indexOf(part)
    if (start >= 0) setSpan(span, start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
