/*
 * An observer that shows the activity's try-again snackbar on every emission, whatever the value.
 */
package app.detail

import androidx.lifecycle.Observer
import com.velvera.android.detail.common.DetailPageActivity

class RefreshObserver(
    val activity: DetailPageActivity
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        activity.showTryAgainSnackbar()
    }
}
