/*
 * With tag 0 the owner is a DetailPageActivity, and the emitted string, possibly null, is stored
 * as the unsupportedSubBuzz intent extra. With any other tag the owner is a
 * FallbackDetailFragment, and the emitted URL is opened through Navigator.
 */
package app.detail

import androidx.lifecycle.Observer
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import ui.Navigator

class UrlObserver(
    val owner: Any,
    val tag: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (tag) {
            0 -> {
                val activity = owner as DetailPageActivity
                activity.intent.putExtra("unsupportedSubBuzz", data as String?)
                return
            }
            else -> {
                val url = data as String
                val fragment = owner as FallbackDetailFragment
                val activity = fragment.activity
                // Nothing opens while the fragment is not attached to an activity.
                if (activity != null) {
                    Navigator.open(activity, 4, url)
                }
                return
            }
        }

    }
}
