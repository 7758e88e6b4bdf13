/*
 * Starts every intent emitted by the observed LiveData as a new activity from the detail page.
 */
package app.detail

import android.content.Intent
import androidx.lifecycle.Observer
import com.velvera.android.detail.common.DetailPageActivity

internal class NavigationIntentObserver(private val activity: DetailPageActivity): Observer<Intent> {
    override fun onChanged(intent: Intent) {
        activity.startActivity(intent)
    }
}
