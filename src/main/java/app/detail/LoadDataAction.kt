/*
 * A callback that asks the activity's view model to load the page content.
 */
package app.detail

import com.velvera.android.detail.common.DetailPageActivity

class LoadDataAction(
    val activity: DetailPageActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.loadContent()
    }
}
