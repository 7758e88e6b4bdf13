package activityevents

import androidx.lifecycle.Observer
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.common.DetailPageViewModel.ContentState
import network.ErrorType

/** Tag 1, the detail page: when the connection comes back, a page that failed for lack of it loads again. */
class ConnectivityObserver(private val owner: Any, private val tag: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val activity = owner as DetailPageActivity
        val state = activity.viewModel.stateLiveDataReadOnly.value
        if (value && state is ContentState.Failed && state.error == ErrorType.NO_CONNECTION) activity.viewModel.loadContent()
    }
}
